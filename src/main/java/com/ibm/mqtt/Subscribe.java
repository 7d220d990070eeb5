/*
 * Holds topic strings in a and one byte per topic in b, as parallel arrays. Parsing reads a
 * big-endian two-byte value at offset into a(int), then splits each readTopicsWithQos entry into
 * its text and final digit. a() writes super.a()'s first byte and e() as two bytes, then each
 * topic as a length-prefixed UTF-8 string.
 */
package com.ibm.mqtt;

import java.util.Vector;

public class Subscribe extends p {
    public String[] a = null;

    public byte[] b = null;

    public Subscribe() {
        a((short) 8);
    }

    public Subscribe(byte[] buf, int offset) {
        super(buf);
        a((short) 8);
        a(ByteUtils.readUnsignedShort(buf, offset));

        offset += 2;

        Vector vTopics = ByteUtils.readTopicsWithQos(ByteUtils.copyRange(buf,
                offset, buf.length - offset));

        int count = vTopics.size();
        this.b = new byte[count];
        this.a = new String[count];

        for (int i = 0; i < count; i++) {
            String dSub = vTopics.elementAt(i).toString();

            // The last character of each entry is the QoS digit.
            this.a[i] = dSub.substring(0, dSub.length() - 1);
            char qos = dSub.charAt(dSub.length() - 1);
            this.b[i] = (byte) Character.digit(qos, 10);
        }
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
            // Appends only b[i] after its topic, so topic "a" with 1 adds 00 01 'a' 01.
            this.l = ByteUtils.spliceRange(this.l, 0,
                    this.l.length, this.b, i, 1);
        }

        c();

        return this.l;
    }
}
