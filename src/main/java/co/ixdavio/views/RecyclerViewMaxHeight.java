/*
 * A RecyclerView whose measured height is capped by maxHeight when it is positive. onMeasure
 * rewrites the height spec before passing it on, and zero, the default, leaves measuring
 * unchanged.
 */
package co.ixdavio.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMaxHeight extends RecyclerView
{

    private int maxHeight;

    public RecyclerViewMaxHeight(Context context)
    {
        super(context);
    }

    public RecyclerViewMaxHeight(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RecyclerViewMaxHeight(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Compared directly with MeasureSpec sizes, so the value is in pixels; it applies from the
     * next measure pass.
     */
    public void setMaxHeight(int maxHeight)
    {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        if (this.maxHeight > 0)
        {
            int hSize = MeasureSpec.getSize(heightSpec);
            int hMode = MeasureSpec.getMode(heightSpec);
            switch (hMode)
            {
                case MeasureSpec.AT_MOST:
                    // The smaller bound wins: a parent offering AT_MOST 800 with a cap of 500
                    // becomes AT_MOST 500.
                    heightSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, this.maxHeight), MeasureSpec.AT_MOST);
                    break;

                case MeasureSpec.UNSPECIFIED:
                    // An unbounded request becomes AT_MOST the cap, so the list may be shorter but
                    // never taller.
                    heightSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
                    break;

                case MeasureSpec.EXACTLY:
                    // An exact request above the cap is shrunk, so EXACTLY 800 with a cap of 500
                    // becomes EXACTLY 500.
                    heightSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, this.maxHeight), MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

}
