/*
 * Flips a frame layout between two child views that subclasses supply, using one animator set that
 * plays an out animation and an in animation together. Each flip aims the out animation at the
 * visible face and the in animation at the hidden one. When the set ends, only the face now
 * showing is enabled. The constructor calls initAnimators and then registers this layout as the
 * set's listener, and a flip requested while one is running is ignored. The onFlip hook runs
 * before the face state changes.
 */
package com.quasafen.android.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quasafen.android.R;

public abstract class FlipCardLayout extends FrameLayout implements
		Animator.AnimatorListener {

	public abstract View getFrontView();

	public abstract View getBackView();

	private boolean frontShowing = true;

	private AnimatorSet flipSet;

	private AnimatorSet flipOutSet;
	private AnimatorSet flipInSet;

	public FlipCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		initAnimators();
		registerListener();
	}

	protected void initAnimators() {
		Context context = getContext();
		flipOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(context,
				R.animator.card_flip_left_out);
		flipInSet = (AnimatorSet) AnimatorInflater.loadAnimator(context,
				R.animator.card_flip_left_in);

		flipSet = new AnimatorSet();
		flipSet.playTogether(flipOutSet, flipInSet);
	}

	private void registerListener() {
		if (flipSet != null) {
			flipSet.addListener(this);
		}
	}

	public void flipToBack() {
		if (flipSet == null || flipSet.isRunning()) {
			return;
		}

		flipOutSet.setTarget(getFrontView());
		flipInSet.setTarget(getBackView());

		onFlip();

		// Set before the animation starts, so isShowingFront reports the target face during the
		// flip and onAnimationEnd enables the matching view.
		frontShowing = false;

		flipSet.start();
	}

	public void flipToFront() {
		if (flipSet == null || flipSet.isRunning()) {
			return;
		}

		flipOutSet.setTarget(getBackView());
		flipInSet.setTarget(getFrontView());

		onFlip();

		frontShowing = true;
		flipSet.start();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		View backView = getBackView();
		View frontView = getFrontView();
		frontView.setEnabled(frontShowing);
		backView.setEnabled(!frontShowing);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	/**
	 * meant to be overriden
	 */
	public void onFlip() {

	}

	public boolean isShowingFront() {
		return frontShowing;
	}

}
