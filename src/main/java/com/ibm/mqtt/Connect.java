/*
 * Builds the connect packet that opens a session. toBytes lays out, in order, the protocol name
 * and version, one flags byte, a two-byte keep-alive, the client id and, when willFlag is set, the
 * will topic and message. It then trims the scratch array and prefixes the remaining length.
 * setClientId supplies the id and refuses one longer than 23 encoded bytes.
 */
package com.ibm.mqtt;

public class Connect extends MqttMessage {
    protected String clientId;
    public boolean cleanSession;
    public boolean willFlag;
    public int willQos;
    public boolean willRetain;
    public short keepAlive;
    public boolean reservedFlag;
    public String willTopic;
    public String willMessage;
    public String protocolName = "MQIsdp";
    public short protocolVersion = 3;

    public Connect() {
        setType((short) 1);
    }

    public void accept(MessageVisitor v) {
    }

    public void setClientId(String s) throws MqttException {
        // Counts the encoded bytes, without their two-byte length prefix, against the 23 limit.
        if (ByteUtils.encodeUTF(s).length - 2 > 23) {
            throw new MqttException("MQIsdp ClientId > 23 bytes");
        } else {
            clientId = s;
        }
    }

    public byte[] toBytes() {
        // This is a fixed scratch array: offset tracks how much of it is used, and copyRange below
        // trims it to that length.
        buffer = new byte[42];
        byte[] buff = super.toBytes();
        buffer[0] = buff[0];
        byte[] protocolNameBytes = ByteUtils.encodeUTF(protocolName);
        System.arraycopy(protocolNameBytes, 0, buffer, 1, protocolNameBytes.length);
        int offset = 1 + protocolNameBytes.length;
        buffer[offset++] = (byte) protocolVersion;
        // Bit 0 is reserved, bit 1 is clean session, bit 2 is will, bits 3-4 are will QoS and bit
        // 5 is will retain; for example, clean session with a retained will at QoS 1 gives
        // 2|4|8|32 = 46.
        int flags = (reservedFlag ? 1 : 0) |
            (cleanSession ? 2 : 0) |
            (willFlag ? ((byte) (4 | ((willQos & 3) << 3)) | (willRetain ? 32 : 0)) : 0);
        buffer[offset++] = (byte) flags;
        // Keep-alive is written big-endian, so 300 becomes 1 then 44.
        buffer[offset++] = (byte) (keepAlive / 256);
        buffer[offset++] = (byte) (keepAlive % 256);
        byte[] clientIdBytes = ByteUtils.encodeUTF(clientId);
        System.arraycopy(clientIdBytes, 0, buffer, offset, clientIdBytes.length);
        offset += clientIdBytes.length;
        if (willFlag) {
            byte[] willTopicBytes = ByteUtils.encodeUTF(willTopic);
            byte[] willMessageBytes = ByteUtils.encodeUTF(willMessage);
            buffer = ByteUtils.spliceRange(buffer, 0, offset, willTopicBytes, 0, willTopicBytes.length);
            buffer = ByteUtils.concatBytes(buffer, willMessageBytes);
            // Advancing offset past both will strings keeps them inside the trim below.
            offset += willTopicBytes.length + willMessageBytes.length;
        }
        buffer = ByteUtils.copyRange(buffer, 0, offset);
        insertRemainingLength();
        return buffer;
    }

    public String getClientId() {
        return clientId;
    }
}
