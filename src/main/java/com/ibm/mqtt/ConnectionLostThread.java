/*
 * Runs the connection's lost-connection handling on its own thread. The pending flag is cleared
 * only when processConnectionLost returns normally. Any Throwable is instead wrapped, as cause, in
 * an MqttException that is passed to reportException.
 */
package com.ibm.mqtt;

public class ConnectionLostThread extends Thread {
    private MqttConnection2 connection = null;

    public ConnectionLostThread(MqttConnection2 connection) {
        this.connection = connection;
    }

    public void run() {
        try {
            connection.processConnectionLost();
            connection.setConnectionLostPending(false);
        } catch (Throwable exception) {
            MqttException toThrow = new MqttException("ConnectionLost exception caught");
            toThrow.initCause(exception);
            connection.reportException(toThrow);
        }

    }
}
