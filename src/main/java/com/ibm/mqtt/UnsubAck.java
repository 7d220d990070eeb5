/*
 * Parsing reads only a big-endian two-byte value at offset into a(int). a() emits super.a()'s
 * first byte and then e() as high and low byte, so 258 gives 1, 2.
 */
package com.ibm.mqtt;

public class UnsubAck extends p {
    public UnsubAck() {
        a((short) 11);
    }

    public UnsubAck(byte[] buf, int offset) {
        super(buf);

        a((short) 11);

        a(ByteUtils.readUnsignedShort(buf, offset));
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

        c();

        return this.l;
    }
}
