/*
 * Reserves a gap the height of the divider below each item except the last one in the adapter,
 * then paints the drawable into those gaps across the width inside the padding. getItemOffsets
 * makes the room and onDraw fills it, so both must use the same height.
 */
package com.galretix.presentation.customViewHelpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable as a divider under every item of a vertical list but the last.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public LinearDividerDecoration(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * At least one pixel, because a drawable with no intrinsic height reports -1 and would
     * otherwise give no gap.
     */
    private int dividerHeight() {
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 4 items, positions 0 to 2 get the gap and position 3 gets none; NO_POSITION, for
        // example a view being removed, also gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Loops over every attached child except the last one attached.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts where the offset gap begins: for a child bottom of 200, a margin
            // of 8 and a height of 2, the bounds run from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + dividerHeight());
            mDivider.draw(canvas);
        }
    }
}
