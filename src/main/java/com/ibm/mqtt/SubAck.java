/*
 * Parsing reads a big-endian two-byte value at offset into a(int) and copies every later byte into
 * field a. a() writes super.a()'s first byte, e() as high then low byte (300 gives 1, 44), then
 * those bytes.
 */
package com.ibm.mqtt;

public class SubAck extends p {
    public byte[] a = null;

    public SubAck() {
        a((short) 9);
    }

    public SubAck(byte[] buf, int offset) {
        super(buf);
        a((short) 9);
        a(ByteUtils.readUnsignedShort(buf, offset));
        offset += 2;
        this.a = ByteUtils.copyRange(buf,
                offset, buf.length - offset);
    }

    public void a(t visitor) {
        visitor.a(this);
    }

    public byte[] a() {
        this.l = new byte[3 + this.a.length];
        this.l[0] = super.a()[0];
        int i = e();
        this.l[1] = (byte) (i / 256);
        this.l[2] = (byte) (i % 256);

        for (int j = 0; j < this.a.length; ++j) {
            this.l[(3 + j)] = this.a[j];
        }
        c();
        return this.l;
    }
}
