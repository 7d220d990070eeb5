package com.ibm.mqtt;

/**
 * Receives incoming messages and connection loss from the client.
 */
public abstract interface MqttCallback {
    // Called when the connection is lost.
    public abstract void connectionLost();

    // Called with an incoming message.
    public abstract void messageArrived(String topic,
                           byte[] payload, int qos, boolean retained);
}
