/*
 * Publish packet. Parsing reads the topic at offset, then the message id when QoS is above 0, and
 * treats every remaining byte of data as payload. toBytes writes the header, the encoded topic
 * and, for QoS above 0, the id. The remaining length counts the payload without copying it, so the
 * returned bytes end before the payload. accept checks isAsync before dispatching to visitPublish.
 */
package com.ibm.mqtt;

public class Publish extends MqttMessage {
    public String topicName;

    public Publish() {
        setType((short) 3);
    }

    public Publish(byte[] data, int offset) {
        super(data);
        setType((short) 3);
        topicName = ByteUtils.readUTF(data, offset);
        // the topic's encoded bytes with their two-byte length prefix
        int topicLength = ByteUtils.encodeUTF(topicName).length;
        if (getQos() > 0) {
            // The id follows the two-byte length prefix and the topic's encoded bytes.
            setMessageId(ByteUtils.readUnsignedShort(data, offset + topicLength));
            // For example, with offset 2, topic a/b encoded as 5 bytes and QoS 1, the id sits at
            // indexes 7-8 and the payload runs from 9 to the end of data.
            byte[] payload = ByteUtils.copyRange(data, offset + topicLength + 2, data.length - (offset + topicLength + 2));
            setPayload(payload);
        } else {
            byte[] payload = ByteUtils.copyRange(data, offset + topicLength, data.length - (offset + topicLength));
            setPayload(payload);
        }
    }

    private void prepareDelivery() {
    }

    public void accept(MessageVisitor v) {
        if (v.isAsync()) {
            prepareDelivery();
        }

        v.visitPublish(this);
    }

    public byte[] toBytes() {
        byte[] topicBytes = ByteUtils.encodeUTF(topicName);
        // The buffer holds the header and the topic with its prefix, plus two id bytes only when
        // QoS is above 0.
        buffer = new byte[getQos() > 0 ? topicBytes.length + 3 : topicBytes.length + 1];
        byte[] buf = super.toBytes();
        buffer[0] = buf[0];
        System.arraycopy(topicBytes, 0, buffer, 1, topicBytes.length);
        int offset = 1 + topicBytes.length;
        if (getQos() > 0) {
            int myMessageId = getMessageId();
            buffer[offset] = (byte) (myMessageId / 256);
            buffer[offset + 1] = (byte) (myMessageId % 256);
        }

        insertRemainingLength();
        return buffer;
    }

    public void onSent() {
    }
}
