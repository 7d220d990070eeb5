package com.ibm.mqtt;

/**
 * Receives incoming messages and connection loss from the client.
 */
public abstract interface ab {
    // Called when the connection is lost.
    public abstract void b();

    // Called with an incoming message.
    public abstract void a(String topic,
                           byte[] payload, int qos, boolean retained);
}
