/*
 * Publish acknowledgement: a type-4 header, a remaining length of 2 and the message id in two
 * big-endian bytes. The parsing constructor reads the id from offset.
 */
package com.ibm.mqtt;

public class PubAck extends MqttMessage {
    public PubAck() {
        setType((short) 4);
    }

    public PubAck(byte[] data, int offset) {
        super(data);
        setType((short) 4);
        setMessageId(ByteUtils.readUnsignedShort(data, offset));
    }

    public void accept(MessageVisitor v) {
        v.visitPubAck(this);
    }

    public byte[] toBytes() {
        buffer = new byte[3];
        byte[] buf1 = super.toBytes();
        buffer[0] = buf1[0];
        int myMessageId = getMessageId();
        // Id 300 is written as 1 then 44.
        buffer[1] = (byte) (myMessageId / 256);
        buffer[2] = (byte) (myMessageId % 256);
        insertRemainingLength();
        return buffer;
    }
}
