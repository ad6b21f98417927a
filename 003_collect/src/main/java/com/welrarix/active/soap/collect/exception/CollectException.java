/*
 * Checked exception that carries only a message, with no cause.
 */
package com.welrarix.active.soap.collect.exception;

/**
 * 采集异常
 */
public class CollectException extends Exception {
    private static final long serialVersionUID = 1L;

    public CollectException(String msg) {
        super(msg);
    }
}
