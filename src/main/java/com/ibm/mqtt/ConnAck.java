/*
 * Models the connection acknowledgement. The parsing constructor reads a session-present bit and a
 * return code from the two bytes at offset. toBytes writes them back after the header and a
 * remaining length of 2.
 */
package com.ibm.mqtt;

public class ConnAck extends MqttMessage {
    public boolean sessionPresent;
    public short returnCode;

    public ConnAck() {
        setType((short) 2);
    }

    public ConnAck(byte[] data, int offset) {
        super(data);
        setType((short) 2);
        sessionPresent = (data[offset] & 1) != 0;
        // The byte is sign-extended, so a code byte of 0x80 or above gives a negative value.
        returnCode = (short) data[offset + 1];
    }

    public void accept(MessageVisitor v) {
        v.visitConnAck(this);
    }

    public byte[] toBytes() {
        buffer = new byte[3];
        buffer[0] = super.toBytes()[0];
        buffer[1] = (byte) (sessionPresent ? 1 : 0);
        buffer[2] = (byte) returnCode;
        insertRemainingLength();
        return buffer;
    }
}
