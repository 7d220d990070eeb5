package com.evtalor.tv.threebears.framewrok.request;

/**
 * The request a Dispatcher is told about; BaseRequest is the one kind.
 */
public abstract class Request {
}
