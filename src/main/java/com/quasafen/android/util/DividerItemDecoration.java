package com.quasafen.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line drawn under each row of a vertical list. Rows of another view type than 0 (category
 * headers) get the category divider when one is given (0 = none: they get the plain divider).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final Drawable categoryDivider;

    public DividerItemDecoration(Context context, int dividerRes, int categoryDividerRes) {
        divider = ContextCompat.getDrawable(context, dividerRes);
        categoryDivider = categoryDividerRes == 0 ? divider : ContextCompat.getDrawable(context, categoryDividerRes);
    }

    private Drawable dividerFor(View view, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        return holder.getItemViewType() == 0 ? divider : categoryDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerFor(view, parent).getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable drawable = dividerFor(child, parent);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            drawable.setBounds(left, top, right, top + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }
}
