/*
 * Handles clicks on the TimerLayout action. The action listener is called unless clicks are
 * blocked, and after the first call only when multiple clicks are allowed, because actionClicked
 * stays set. Dismissing on click does not depend on whether the listener ran.
 */
package com.zenbevex.layout;

import android.view.View;

/** Notify the listener on a click then dismiss on a click if required
 */
class TimerClickListener implements View.OnClickListener{
    private final TimerLayout owner;
    
    TimerClickListener(final TimerLayout layout) {
        owner = layout;
    }
    
    @Override
	@SuppressWarnings("PMD.AvoidFinalLocalVariable")
	public void onClick(View v) {
        if (owner.actionClickListener != null && !owner.actionClickBlocked) {
            //repeated clicks only go through when multiple clicks are allowed
            if(!owner.actionClicked || owner.allowMultipleActionClicks){
                owner.actionClickListener.onActionClicked(owner);
                owner.actionClicked = true;
            }
        }
        //dismisses after the click if required
        if(owner.dismissOnActionClicked){
            owner.dismiss();
        }
    }
}
