/*
 * Base of every packet: it holds the fixed-header fields, decodes them from the first byte of
 * received data and encodes them in toBytes. Subclasses fill buffer with the header byte at index
 * 0, followed by their variable header. They then call insertRemainingLength, which splices the
 * encoded length in after the header. The payload is counted in that length but never copied into
 * buffer.
 */
package com.ibm.mqtt;

public abstract class MqttMessage {
    private int messageId;
    private boolean retain;
    private boolean dup;
    private int qos;
    private short type;
    private byte[] payload;
    protected byte[] buffer;
    private int remainingLength;

    public MqttMessage() {
        messageId = 0;
        payload = null;
    }

    public MqttMessage(byte[] data) {
        messageId = 0;
        payload = null;
        // In the header byte, the type is in bits 4-7, dup is bit 3, QoS is bits 1-2 and retain is
        // bit 0; 0x32 decodes as type 3, QoS 1, not dup, not retained.
        byte b = data[0];
        type = extractType(b);
        retain = (b & 1) != 0;
        dup = (b >>> 3 & 1) != 0;
        qos = b >>> 1 & 3;
    }

    protected static short extractType(byte b) {
        // Masking after the shift drops the sign-extension bits, so header bytes of 0x80 and above
        // still give types 8 to 15.
        return (short) (b >>> 4 & 0xf);
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public abstract void accept(MessageVisitor v);

    public void setType(short type) {
        this.type = type;
    }

    public void setDup(boolean dup) {
        this.dup = dup;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] toBytes() {
        byte b = (byte) (type << 4 & 0xf0);
        // Types 8 to 11 always go out with QoS 1, and the stored qos field is overwritten as well.
        if (type == 8 | type == 9 | type == 10 | type == 11) {
            qos = 1;
        }

        b |= (byte) ((qos & 3) << 1) | (byte) (retain ? 1 : 0);
        b |= dup ? 8 : 0;
        byte[] b2 = new byte[1];
        b2[0] = b;
        return b2;
    }

    public void setQos(int qos) {
        this.qos = qos;
    }

    public void setRetain(boolean retain) {
        this.retain = retain;
    }

    protected void insertRemainingLength() {
        // The remaining length is everything after the header byte, plus any payload.
        int value = buffer.length - 1;
        if (payload != null) {
            value += payload.length;
        }
        remainingLength = value;
        byte[] buf = new byte[4];
        int index = 0;
        // Each byte carries seven bits, low bits first, with the top bit set while more bytes
        // follow: 321 becomes 0xC1 then 0x02.
        do {
            byte digit = (byte) (value % 128);
            value /= 128;
            if (value > 0) {
                digit |= 128;
            }

            buf[index++] = digit;
        } while (value > 0);

        byte[] newBuffer = new byte[buffer.length + index];
        newBuffer[0] = buffer[0];
        System.arraycopy(buf, 0, newBuffer, 1, index);
        System.arraycopy(buffer, 1, newBuffer, index + 1, buffer.length - 1);
        buffer = newBuffer;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getMessageId() {
        return messageId;
    }

    public short getType() {
        return type;
    }

    public int getQos() {
        return qos;
    }

    public boolean isRetain() {
        return retain;
    }
}
