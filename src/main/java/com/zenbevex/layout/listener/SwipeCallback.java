/*
 * Implemented by the owner of the swiped view, which decides through canDismiss and holds its own
 * timer while a touch lasts.
 */
package com.zenbevex.layout.listener;

import android.view.View;

/** Callbacks of a {@link SwipeDismissTouchListener}
 */
public interface SwipeCallback {
    /** The view was swiped away; token is the one the listener was made with */
    void onSwiped(View v, Object token);

    /** A touch began (true) or ended (false) */
    void pauseTimer(boolean paused);

    boolean canDismiss(Object token);
}
