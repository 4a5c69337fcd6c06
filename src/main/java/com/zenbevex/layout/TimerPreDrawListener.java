/*
 * Fires the TimerLayout show callbacks once, just before the layout is next drawn.
 */
package com.zenbevex.layout;

import android.view.ViewTreeObserver;

/** Call the callback before the first draw
 */
class TimerPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    private final TimerLayout owner;
    
    TimerPreDrawListener(final TimerLayout layout){
        owner = layout;
    }
    
    @Override
	public boolean onPreDraw() {
        // Removing the listener first keeps later frames from firing the show callbacks again.
        owner.getViewTreeObserver().removeOnPreDrawListener(this);
        
        if (owner.eventListener != null) {
            if (owner.showByReplace) {
                owner.eventListener.onShowByReplace(owner);
            } else {
                owner.eventListener.onShow(owner);
            }
            
            // Without an animation the shown callback fires right away
            if(!owner.animated){
                owner.eventListener.onShown(owner);
                owner.showByReplace = false;
            }
        }
        // Returning true lets the frame draw.
        return true;
    }
}
