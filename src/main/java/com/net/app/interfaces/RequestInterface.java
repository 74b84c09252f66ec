package com.net.app.interfaces;

/**
 * Receives the parsed reply of a request, or its failure. Called on a network thread.
 */
public interface RequestInterface<T> {
    void onReceivedData(T data);

    void onErrorData(ErrorResponse error);
}
