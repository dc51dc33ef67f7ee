/*
 * Unchecked exception that keeps the raw response text both as its message and in data, where
 * getData reads it back.
 */
package com.tallevo.base.net.exception;

/**
 * A response body that is not the expected type, such as the server's {"_err": ...} object.
 */
public class BusinessException extends RuntimeException {
    private final String data;

    public BusinessException(String data) {
        super(data);
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
