// Stand-in for the flow layout library's FlowLayout: lays children left to right and wraps them into new rows.
package com.nex3z.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    private int childSpacing;
    private int rowSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    /** Spacing comes from the layout's flChildSpacing and flRowSpacing dimensions, if set. */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (!"flChildSpacing".equals(name) && !"flRowSpacing".equals(name)) continue;
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrs.getAttributeNameResource(i)});
            TypedValue value = a.peekValue(0);
            // Only plain dimension values are read, so any other value, such as the library's auto
            // spacing, leaves that spacing at 0.
            if (value != null && value.type == TypedValue.TYPE_DIMENSION) {
                int size = a.getDimensionPixelSize(0, 0);
                if ("flChildSpacing".equals(name)) childSpacing = size;
                else rowSpacing = size;
            }
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        int[] size = place(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    /** Walks the children row by row within width; returns the used width and height. */
    private int[] place(int width, boolean layout) {
        int right = width == Integer.MAX_VALUE ? width : width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + rowSpacing;
                rowHeight = 0;
            }
            if (layout) child.layout(x, y, x + w, y + h);
            usedWidth = Math.max(usedWidth, x + w);
            rowHeight = Math.max(rowHeight, h);
            x += w + childSpacing;
        }
        return new int[]{usedWidth + getPaddingRight(), y + rowHeight + getPaddingBottom()};
    }
}
