package com.quasafen.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider under each row of a vertical list: the category divider under rows of a view type
 * other than 0 (headers), the plain divider under the others. A drawable resource of 0 draws none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final Drawable categoryDivider;

    public DividerItemDecoration(Context context, int dividerRes, int categoryDividerRes) {
        divider = dividerRes == 0 ? null : ContextCompat.getDrawable(context, dividerRes);
        categoryDivider = categoryDividerRes == 0 ? null : ContextCompat.getDrawable(context, categoryDividerRes);
    }

    private Drawable dividerFor(View child, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        return holder != null && holder.getItemViewType() != 0 ? categoryDivider : divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Drawable drawable = dividerFor(view, parent);
        outRect.set(0, 0, 0, drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 1));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable drawable = dividerFor(child, parent);
            if (drawable == null) {
                continue;
            }
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            drawable.setBounds(left, top, right, top + Math.max(drawable.getIntrinsicHeight(), 1));
            drawable.draw(canvas);
        }
    }
}
