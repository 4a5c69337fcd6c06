/*
 * Passes the clicked layout, so one listener can serve several bars.
 */
package com.zenbevex.layout.listener;

import com.zenbevex.layout.TimerLayout;

/** Told when the action of a {@link TimerLayout} is clicked
 */
public interface ActionClickListener {
    void onActionClicked(TimerLayout layout);
}
