package com.sybevo.keepstreak.c;

/**
 * Stand-in (see BillingHelper): a billing call that could not be started.
 */
public class BillingException extends Exception {
}
