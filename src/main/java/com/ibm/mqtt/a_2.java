package com.ibm.mqtt;

/**
 * Connection operations used by the MQTT client.
 */
public abstract interface a_2 {
    // Whether the connection is up.
    public abstract boolean b();

    // Closes the connection.
    public abstract void a();

    // Opens the connection.
    public abstract void a(String clientId, boolean cleanStart,
                           short keepAlive) throws MqttException;

    // Sets the receiver of incoming messages and connection loss.
    public abstract void a(ab callback);

    // Publishes a payload to a topic.
    public abstract int a(String topic, byte[] payload,
                          int qos, boolean retained) throws MqttException;

    // Subscribes to the given topics.
    public abstract int a(String[] topics,
                          int[] qosLevels) throws MqttException;
}
