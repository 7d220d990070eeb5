/*
 * Publish completion: a type-7 header, a remaining length of 2 and the message id in two
 * big-endian bytes. The parsing constructor reads the id from offset.
 */
package com.ibm.mqtt;

public class PubComp extends MqttMessage {
    public PubComp() {
        setType((short) 7);
    }

    public PubComp(byte[] data, int offset) {
        super(data);
        setType((short) 7);
        setMessageId(ByteUtils.readUnsignedShort(data, offset));
    }

    public void accept(MessageVisitor v) {
        v.visitPubComp(this);
    }

    public byte[] toBytes() {
        buffer = new byte[3];
        byte[] buf1 = super.toBytes();
        buffer[0] = buf1[0];
        int myMessageId = getMessageId();
        // Id 258 is written as 1 then 2.
        buffer[1] = (byte) (myMessageId / 256);
        buffer[2] = (byte) (myMessageId % 256);
        insertRemainingLength();
        return buffer;
    }
}
