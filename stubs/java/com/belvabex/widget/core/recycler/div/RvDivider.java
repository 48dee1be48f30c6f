// Stand-in for the maker's com.belvabex.widget RvDivider, which no registry serves: an item decoration
// that leaves gaps of widthDp between the items of a linear or grid RecyclerView and paints them in
// one colour; TYPE_WITH_START_END also puts a gap before the first and after the last row/column.
package com.belvabex.widget.core.recycler.div;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RvDivider extends RecyclerView.ItemDecoration {

    public enum DividerType {
        TYPE_WITH_START_END
    }

    private final int mWidth;
    private final boolean mEdges;
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    private RvDivider(int width, int color, boolean edges) {
        mWidth = width;
        mEdges = edges;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (pos < 0) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int w = mWidth;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            int spans = glm.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
            int col = lookup.getSpanIndex(pos, spans);
            int colEnd = col + lookup.getSpanSize(pos) - 1;
            int row = lookup.getSpanGroupIndex(pos, spans);
            boolean lastRow = count == 0 || row == lookup.getSpanGroupIndex(count - 1, spans);
            // across the rows: each cell gives up the same width in total
            int start = mEdges ? w - col * w / spans : col * w / spans;
            int end = mEdges ? (colEnd + 1) * w / spans : w - (colEnd + 1) * w / spans;
            int before = mEdges && row == 0 ? w : 0;
            int after = lastRow && !mEdges ? 0 : w;
            if (glm.getOrientation() == RecyclerView.VERTICAL) {
                outRect.set(start, before, end, after);
            } else {
                outRect.set(before, start, after, end);
            }
        } else {
            int before = mEdges && pos == 0 ? w : 0;
            int after = pos == count - 1 && !mEdges ? 0 : w;
            boolean vertical = !(lm instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
            if (vertical) {
                outRect.set(0, before, 0, after);
            } else {
                outRect.set(before, 0, after, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            c.drawRect(mBounds.left, mBounds.top, mBounds.right, t, mPaint);
            c.drawRect(mBounds.left, b, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(mBounds.left, t, l, b, mPaint);
            c.drawRect(r, t, mBounds.right, b, mPaint);
        }
    }

    public static class Builder {
        private final Context mCtx;
        private float mWidthDp = 1;
        private int mColor = 0xFFEEEEEE;
        private DividerType mType;

        public Builder(Context ctx) {
            mCtx = ctx;
        }

        public Builder widthDp(float dp) {
            mWidthDp = dp;
            return this;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder type(DividerType type) {
            mType = type;
            return this;
        }

        public RvDivider build() {
            int px = Math.max(1, Math.round(mWidthDp * mCtx.getResources().getDisplayMetrics().density));
            return new RvDivider(px, mColor, mType == DividerType.TYPE_WITH_START_END);
        }
    }
}
