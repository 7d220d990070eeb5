package com.ibm.mqtt;

/**
 * Connection operations used by the MQTT client.
 */
public abstract interface MqttClient {
    // Whether the connection is up.
    public abstract boolean isConnected();

    // Closes the connection.
    public abstract void disconnect();

    // Opens the connection.
    public abstract void connect(String clientId, boolean cleanStart,
                           short keepAlive) throws MqttException;

    // Sets the receiver of incoming messages and connection loss.
    public abstract void setCallback(MqttCallback callback);

    // Publishes a payload to a topic.
    public abstract int publish(String topic, byte[] payload,
                          int qos, boolean retained) throws MqttException;

    // Subscribes to the given topics.
    public abstract int subscribe(String[] topics,
                          int[] qosLevels) throws MqttException;
}
