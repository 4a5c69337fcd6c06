/*
 * When the background fade of a swipe dismissal ends, it tells the SwipeDismissTouchListener to
 * report the swiped view to its callback.
 */
package com.zenbevex.layout.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DismissAnimatorListener extends AnimatorListenerAdapter {

	private final SwipeDismissTouchListener owner;
	private final View view;

	DismissAnimatorListener(SwipeDismissTouchListener owner, final View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		owner.performDismiss(view);
	}

}
