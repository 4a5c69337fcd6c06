/*
 * Takes no arguments, so the listener must already know which layout it watches.
 */
package com.zenbevex.layout.listener;

/** Told when a {@link com.zenbevex.layout.TimerLayout} is swiped away
 */
public interface SwipeDismissListener {
    void onSwipeToDismiss();
}
