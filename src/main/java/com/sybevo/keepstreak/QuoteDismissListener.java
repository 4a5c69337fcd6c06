/*
 * Callback that lets a host activity learn when the quote dialog closes.
 */
package com.sybevo.keepstreak;

public interface QuoteDismissListener {

    void onQuoteDismissed();
}
