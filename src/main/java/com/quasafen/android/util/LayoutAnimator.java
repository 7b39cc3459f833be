package com.quasafen.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ScrollView;

/**
 * Small view animations: fading to an alpha, and folding a panel open or shut by its height.
 */
public class LayoutAnimator {
    private static final int FADE_DURATION = 300;

    public static void fadeTo(View view, float alpha) {
        fadeTo(view, alpha, FADE_DURATION);
    }

    public static void fadeTo(View view, float alpha, int durationMs) {
        view.animate().alpha(alpha).setDuration(durationMs).start();
    }

    /**
     * Stops any fade and shows the view fully opaque.
     */
    public static void resetAlpha(View view) {
        view.animate().cancel();
        view.setAlpha(1f);
    }

    /**
     * Shows the view and grows it from no height to its measured height.
     */
    public static void expand(final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationFor(view, targetHeight));
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view to no height and hides it; the scroll view keeps the part above in sight.
     */
    public static void collapse(final View view, final View scrollView) {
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
                if (scrollView instanceof ScrollView) {
                    ((ScrollView) scrollView).smoothScrollTo(0, Math.min(scrollView.getScrollY(), view.getTop()));
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(durationFor(view, initialHeight));
        view.startAnimation(animation);
    }

    // one dp per millisecond
    private static long durationFor(View view, int height) {
        return (long) (height / view.getContext().getResources().getDisplayMetrics().density);
    }
}
