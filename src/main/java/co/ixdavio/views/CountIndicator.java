/*
 * A small badge view that inflates its own layout and shows a count. Zero hides the badge, one to
 * nine show the number, and ten or more show an overflow string from resources. Every constructor
 * runs construct, which skips inflation in the layout editor, so there count_view stays null and
 * no initial count is set.
 */
package co.ixdavio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.ixdavio.R;
import co.ixdavio.utilities.Animator;

import java.util.Locale;

public class CountIndicator extends LinearLayout
{

    private Context context;
    private TextView count_view;

    public CountIndicator(Context context)
    {
        super(context);
        construct(context);
    }

    public CountIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        construct(context);
    }

    public CountIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        construct(context);
    }

    private void construct(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;

        // In edit mode nothing is inflated and setCount(0) is not run.
        if (!isInEditMode())
        {
            View view = inflater.inflate(R.layout.count_indicator, this, true);
            count_view = (TextView) view.findViewById(R.id.count_view);

            // Starting at zero means the badge begins in its hidden state.
            setCount(0);
        }
    }

    public void setCount(int count)
    {
        // If the count is zero hide the indicator
        if (count == 0)
        {
            // The text is still set to "0" before hiding, so the label matches the count even
            // while hidden.
            count_view.setText(formatCount(count));
            Animator.setViewHidden(context, this, true, true);
            return;
        }

        // Update the text to the correct format
        if (count < 10)
        {
            // If we have less than 10 display the count
            count_view.setText(formatCount(count));
        }
        else
        {
            // Otherwise display the overflow text
            count_view.setText(getResources().getString(R.string.count_indicator_overflow));
        }

        // Any nonzero count passes false for the hidden flag; counts of 10 and above use the
        // overflow text.
        Animator.setViewHidden(context, this, false, true);
    }

    private String formatCount(int count)
    {
        // Locale.US fixes the digit style so the number does not change with the device locale.
        return String.format(Locale.US, "%d", count);
    }

}
