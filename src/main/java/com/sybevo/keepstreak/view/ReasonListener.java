package com.sybevo.keepstreak.view;

/**
 * Listener for actions on a reason text.
 */

public interface ReasonListener {


    /**
     * Receives the reason's displayed text, not an id.
     */
    void onReasonSelected(String reason);


    void onReasonSave(String reason);
}
