/*
 * Carries topic strings in a. Parsing reads a big-endian two-byte value at offset into a(int),
 * then collects length-prefixed strings from offset + 2 onward. a() writes super.a()'s first byte,
 * e() as high and low byte, then each topic through encodeUTF, growing the array once per topic.
 */
package com.ibm.mqtt;

import java.util.Vector;

public class Unsubscribe extends p {
    public String[] a = null;

    public Unsubscribe() {
        a((short) 10);
    }

    public Unsubscribe(byte[] buf, int offset) {
        super(buf);

        a((short) 10);

        a(ByteUtils.readUnsignedShort(buf, offset));

        Vector vTopics = ByteUtils.readUTFList(buf, offset + 2);

        int count = vTopics.size();
        this.a = new String[count];

        for (int i = 0; i < count; i++)
            this.a[i] = vTopics.elementAt(i).toString();
    }

    public void a(t client) {
        client.a(this);
    }

    public byte[] a() {
        this.l = new byte[3];
        this.l[0] = super.a()[0];
        int messageId = e();
        this.l[1] = (byte) (messageId / 256);
        this.l[2] = (byte) (messageId % 256);

        for (int i = 0; i < this.a.length; i++) {
            byte[] topicUTF = ByteUtils.encodeUTF(this.a[i]);
            this.l = ByteUtils.concatBytes(this.l, topicUTF);
        }

        c();

        return this.l;
    }
}
