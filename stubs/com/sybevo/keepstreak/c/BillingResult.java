package com.sybevo.keepstreak.c;

/**
 * Stand-in (see BillingHelper): the outcome of a billing call, a response code and a message.
 */
public class BillingResult {

    static final int OK = 0;
    static final int UNAVAILABLE = 3;

    private final int response;
    private final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
