/*
 * Ping response: a type-13 header with a zero remaining length, two bytes in all. The parsing
 * constructor reads only the header byte.
 */
package com.ibm.mqtt;

public class PingResp extends MqttMessage {
    public PingResp() {
        setType((short) 13);
    }

    public PingResp(byte[] data, int offset) {
        super(data);
        setType((short) 13);
    }

    public void accept(MessageVisitor v) {
        v.visitPingResp(this);
    }

    public byte[] toBytes() {
        buffer = new byte[1];
        byte[] buf = super.toBytes();
        buffer[0] = buf[0];
        insertRemainingLength();
        return buffer;
    }
}
