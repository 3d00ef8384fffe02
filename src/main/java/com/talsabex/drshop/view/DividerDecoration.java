/*
 * getItemOffsets reserves space around each item, and onDraw paints exactly that space by reading
 * it back from the layout manager, so the two always agree. Space goes above every row, and below
 * the last row only, not below each row. In a grid each cell also gives up part of its width for
 * the column gaps. The builder holds the defaults, and build makes a decoration whose settings
 * never change.
 */
package com.talsabex.drshop.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Space between the rows (and the columns of a grid) of a vertical list, filled with one colour.
 * Built with DividerBuilder; by default a thin light grey line.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public enum DividerType {
        /**
         * Space also above the first row and below the last row.
         */
        TYPE_WITH_START_END,
        /**
         * Space only between rows and between columns.
         */
        TYPE_WITHOUT_START_END
    }

    /**
     * In dp.
     */
    private final float space;
    private final DividerType type;
    private final Paint paint = new Paint();

    /**
     * Private so that instances come only from DividerBuilder, which supplies the defaults.
     */
    private DividerDecoration(float space, int color, DividerType type) {
        this.space = space;
        this.type = type;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items being removed have no adapter position, so they keep zero offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Converts dp to px, rounded and never below 1 px: the 0.5 dp default becomes 1 px at
        // density 1 and 2 px at density 3.
        int spacePx = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                space, parent.getResources().getDisplayMetrics())));
        int itemCount = state.getItemCount();
        // Outside a grid each item is its own row, so its position is its row.
        int row = position;
        int lastRow = itemCount - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = lp.getSpanIndex();
            int spanSize = lp.getSpanSize();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            // Row index in a grid, counting each span group as one row; the last item's group is
            // the last row.
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount);
            // Each column gives up the same width, so the gaps between columns are all spacePx
            // and no gap is left at the outer edges.
            if (spanIndex >= 0 && spanSize < spanCount) {
                // e.g. 3 columns with 9 px: left/right are 0/6, 3/3 and 6/0, so every gap is 9 px
                // and every cell loses 6 px. Full-width items skip this step and get no side
                // space.
                outRect.left = spanIndex * spacePx / spanCount;
                outRect.right = spacePx - (spanIndex + spanSize) * spacePx / spanCount;
            }
        }
        // Every row but the first gets top space; the first gets it too when the type asks for
        // outer edges.
        if (row > 0 || type == DividerType.TYPE_WITH_START_END) {
            outRect.top = spacePx;
        }
        // Only the last row gets bottom space, so each gap between rows is reserved once, by the
        // lower row's top offset.
        if (row == lastRow && type == DividerType.TYPE_WITH_START_END) {
            outRect.bottom = spacePx;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Only attached children are drawn; rows off screen have no view to paint around.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // The decoration sizes are the offsets getItemOffsets set, so the painted areas match
            // the reserved ones.
            int outerLeft = left - layoutManager.getLeftDecorationWidth(child);
            int outerRight = right + layoutManager.getRightDecorationWidth(child);
            // The top and bottom strips span the full outer width and cover the corners; the side
            // strips fill only between top and bottom, so no area is painted twice.
            c.drawRect(outerLeft, top - layoutManager.getTopDecorationHeight(child), outerRight, top, paint);
            c.drawRect(outerLeft, bottom, outerRight, bottom + layoutManager.getBottomDecorationHeight(child), paint);
            c.drawRect(outerLeft, top, left, bottom, paint);
            c.drawRect(right, top, outerRight, bottom, paint);
        }
    }

    public static class DividerBuilder {
        private float space = 0.5F;
        /**
         * Opaque light grey as ARGB. Pass a full ARGB value to setColor, because a colour with a
         * zero alpha byte paints nothing.
         */
        private int color = 0xFFEEEEEE;
        private DividerType type = DividerType.TYPE_WITH_START_END;

        /**
         * @param space gap in dp
         */
        public DividerBuilder setSpace(float space) {
            this.space = space;
            return this;
        }

        public DividerBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerBuilder setType(DividerType type) {
            this.type = type;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(space, color, type);
        }
    }
}
