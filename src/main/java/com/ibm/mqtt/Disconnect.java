/*
 * Serialises the disconnect packet as two bytes: a type-14 header and a remaining length of zero.
 */
package com.ibm.mqtt;

public class Disconnect extends MqttMessage {
    public Disconnect() {
        setType((short) 14);
    }

    public void accept(MessageVisitor v) {
    }

    public byte[] toBytes() {
        buffer = new byte[1];
        byte[] buff = super.toBytes();
        buffer[0] = buff[0];
        insertRemainingLength();
        return buffer;
    }
}
