/*
 * Publish received: a type-5 header, a remaining length of 2 and the message id in two big-endian
 * bytes. The parsing constructor reads the id from offset.
 */
package com.ibm.mqtt;

public class PubRec extends MqttMessage {
    public PubRec() {
        setType((short) 5);
    }

    public PubRec(byte[] data, int offset) {
        super(data);
        setType((short) 5);
        setMessageId(ByteUtils.readUnsignedShort(data, offset));
    }

    public void accept(MessageVisitor v) {
        v.visitPubRec(this);
    }

    public byte[] toBytes() {
        buffer = new byte[3];
        byte[] buf1 = super.toBytes();
        buffer[0] = buf1[0];
        int myMessageId = getMessageId();
        // Id 1000 is written as 3 then 232.
        buffer[1] = (byte) (myMessageId / 256);
        buffer[2] = (byte) (myMessageId % 256);
        insertRemainingLength();
        return buffer;
    }
}
