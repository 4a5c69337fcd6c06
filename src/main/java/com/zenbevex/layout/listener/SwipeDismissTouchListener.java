/*
 * Tracks a horizontal drag on the touched view and decides on release whether to dismiss it. Down
 * records the start point and pauses the callback's timer. A move past touch slop that is mostly
 * horizontal makes the view and a background view follow the finger and fade. Up either animates
 * both out and ends in performDismiss through DismissAnimatorListener, or springs them back. Up
 * and cancel resume the timer and reset the drag state, and every case after down needs the
 * VelocityTracker that down creates.
 */
package com.zenbevex.layout.listener;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A Touch listener implementation which dismisses the attached view on a swipe.
 *
 * <p>
 * When the child view of the dismiss touch listener is pressed it can be dragged horizontal to the left or right.
 * If the user then lets go of the view and the view has been dragged further than half its own width,
 * or was flung fast enough, it will be dismissed.
 * In case the user does not drag the view to that point it will transform to it's original visual state.
 * </p>
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

	private int viewWidth = 1; // 1 and not 0 to prevent dividing by zero
	private long animationDuration;

	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private float downX;
	private float downY;
	private float lastDeltaX;
	/**
	 * Set once a move passes slop and is mostly horizontal; only then can a release dismiss the
	 * view or animate it back.
	 */
	private boolean swiping;
	private VelocityTracker velocityTracker;
	/**
	 * Touch slop carrying the sign of the drag. It is subtracted from the translation so the view
	 * does not jump by the slop when swiping starts.
	 */
	private int slopOffset;
	private SwipeCallback callback;
	private Object token;
	private View backgroundView;

	/**
	 * Constructs a new swipe-to-dismiss touch listener for the given child view.
	 * 
	 * @param backgroundView the view to be animated together with the given child view
	 * @param token the token to pass to {@link SwipeCallback#onSwiped(View, Object)}.
	 * @param callback the callback to trigger on swipe to dismiss of the given child view
	 */
	public SwipeDismissTouchListener(View backgroundView, Object token,
									 SwipeCallback callback) {
		ViewConfiguration vc = ViewConfiguration.get(backgroundView.getContext());
		touchSlop = vc.getScaledTouchSlop();
		// The minimum fling speed is sixteen times the platform's scaled minimum, so a release
		// must be a much faster flick than an ordinary fling to count.
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animationDuration = backgroundView.getContext()
				.getResources()
				.getInteger(
						android.R.integer.config_shortAnimTime);
		this.backgroundView = backgroundView;
		this.token = token;
		this.callback = callback;
	}

	final void performDismiss(final View v) {
		callback.onSwiped(v, token);
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		boolean returnReceived = false;
		// Shifts the event's view-relative coordinates by the last drag distance so they match the
		// moved view.
		event.offsetLocation(lastDeltaX, 0);
		if (viewWidth < 2) {
			viewWidth = view.getWidth();
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getRawX();
				downY = event.getRawY();
				// Without a tracker the later cases ignore the gesture, so a callback that refuses
				// dismissal turns swiping off completely.
				if (callback.canDismiss(token)) {
					callback.pauseTimer(true);
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (velocityTracker == null) {
					break;
				}

				callback.pauseTimer(false);

				// The distance uses raw screen coordinates, which stay the same as the view itself
				// moves.
				float deltaX = event.getRawX() - downX;
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				float absVelocityX = Math.abs(velocityX);
				float absVelocityY = Math.abs(velocityTracker.getYVelocity());
				boolean dismiss = false;
				boolean dismissRight = false;
				// For example, on a 400 px wide view a 250 px drag dismisses toward its side,
				// while a 150 px drag dismisses only as a fast fling. viewWidth / 2 uses integer
				// division.
				if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
					// First case is when the user moves the view further than the half of it's width.
					dismiss = true;
					dismissRight = deltaX > 0;
				} else if (minFlingVelocity <= absVelocityX
						&& absVelocityX <= maxFlingVelocity
						&& absVelocityY < absVelocityX
						&& swiping) {
					// Second case is if the movement of the user was fast enough and therefore enough velocity was gathered.
					// Also, the user's velocity in X-direction should be faster than in Y-direction since we are not allowing move up or down.
					// Only if a movement is STARTED by the swipe-to-dismiss touch listener we allow dismiss.
					dismiss = (velocityX < 0) == (deltaX < 0);
					// A fling dismisses only when its direction matches the drag's, as checked
					// just above. The direction of the velocity then picks the side the view
					// leaves by.
					dismissRight = velocityTracker.getXVelocity() > 0;
				}
				// Dismissing slides the view a full width out and fades it. Only the background
				// fade carries the listener that ends in performDismiss.
				if (dismiss) {
					// dismiss
					view.animate()
							.translationX(dismissRight ? viewWidth : -viewWidth)
							.alpha(0)
							.setDuration(animationDuration)
							.setListener(null);
					backgroundView.animate()
							.alpha(0)
							.setDuration(animationDuration)
							.setListener(new DismissAnimatorListener(this, view));
				} else if (swiping) {
					// cancel
					view.animate()
							.translationX(0)
							.alpha(1)
							.setDuration(animationDuration)
							.setListener(null);
					backgroundView.animate()
							.alpha(1)
							.setDuration(animationDuration);
				}
				// The tracker is recycled and the drag state cleared on every release, whether it
				// dismissed, sprang back or never became a swipe.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				lastDeltaX = 0;
				downX = 0;
				downY = 0;
				swiping = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (velocityTracker == null) {
					break;
				}

				velocityTracker.addMovement(event);
				float deltaX = event.getRawX() - downX;
				float deltaY = event.getRawY() - downY;
				// Swiping starts once the horizontal movement passes slop and the vertical
				// movement is under half of it; for example, 20 px across needs less than 10 px up
				// or down.
				if (Math.abs(deltaX) > touchSlop
						&& Math.abs(deltaY) < Math.abs(deltaX) / 2) {
					swiping = true;
					slopOffset = deltaX > 0 ? touchSlop : -touchSlop;
					if (view.getParent() != null) {
						view.getParent().requestDisallowInterceptTouchEvent(true);
					}

					// Cancel ListView's touch (un-highlighting the item)
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent
							.setAction(MotionEvent.ACTION_CANCEL |
									(event.getActionIndex()
											<< MotionEvent.ACTION_POINTER_INDEX_SHIFT));
					view.onTouchEvent(cancelEvent);
					cancelEvent.recycle();
				}

				if (swiping) {
					lastDeltaX = deltaX;
					// The view's alpha reaches 0 at half the width (a 100 px drag on 400 px gives
					// 0.5). The background fades more slowly and never below 0.2.
					view.setTranslationX(deltaX - slopOffset);
					view.setAlpha(
							Math.max(0f, Math.min(1f,
									1f - 2f * Math.abs(deltaX) / viewWidth)));
					backgroundView.setAlpha(
							Math.max(0.2f, Math.min(1f,
									1f - Math.abs(deltaX) / viewWidth)));
					returnReceived = true;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				if (velocityTracker == null) {
					break;
				}

				callback.pauseTimer(false);

				view.animate()
						.translationX(0)
						.alpha(1)
						.setDuration(animationDuration)
						.setListener(null);
				backgroundView.animate()
						.alpha(1)
						.setDuration(animationDuration);
				velocityTracker.recycle();
				velocityTracker = null;
				lastDeltaX = 0;
				downX = 0;
				downY = 0;
				swiping = false;
				break;
			}
		}
		return returnReceived;
	}

}
