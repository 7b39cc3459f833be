package com.quasafen.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ScrollView;

/**
 * Opens and closes a section by animating its height.
 */
public class LayoutAnimator {
    private static final int DURATION = 300;

    /**
     * Shows the view, growing it from nothing to the height its content needs.
     */
    public static void expand(final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view away and hides it; the scroll view follows so the content above stays in
     * sight.
     */
    public static void collapse(final View view, final ScrollView scrollView) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, view.getTop());
                }
            }
        };
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
