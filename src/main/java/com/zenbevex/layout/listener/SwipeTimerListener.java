/*
 * onShow, or onShowByReplace while showByReplace is set, comes just before drawing. onShown
 * follows after the show animation, or at once when there is none.
 */
package com.zenbevex.layout.listener;

import com.zenbevex.layout.TimerLayout;

/** Show and dismiss callbacks of a {@link TimerLayout}
 */
public interface SwipeTimerListener{
    void onShow(TimerLayout v);
    
    void onShowByReplace(TimerLayout v);
    
    void onShown(TimerLayout v);
    
    void onDismiss(TimerLayout v);
    
    void onDismissByReplace(TimerLayout v);
    
    void onDismissed(TimerLayout v);
}
