/*
 * Ping request: a type-12 header with a zero remaining length, two bytes in all. The parsing
 * constructor reads only the header byte.
 */
package com.ibm.mqtt;

public class PingReq extends MqttMessage {
    public PingReq() {
        setType((short) 12);
    }

    public PingReq(byte[] data, int offset) {
        super(data);
        setType((short) 12);
    }

    public void accept(MessageVisitor v) {
        v.visitPingReq(this);
    }

    public byte[] toBytes() {
        buffer = new byte[1];
        byte[] buf = super.toBytes();
        buffer[0] = buf[0];
        insertRemainingLength();
        return buffer;
    }
}
