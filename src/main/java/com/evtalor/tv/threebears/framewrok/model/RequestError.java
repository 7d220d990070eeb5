package com.evtalor.tv.threebears.framewrok.model;

/**
 * What a request callback is told: the server's or the network's message.
 */
public class RequestError {
    public String message;

    public RequestError() {
    }

    public RequestError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // May be null, as for a successful answer without msg.
        return message;
    }
}
