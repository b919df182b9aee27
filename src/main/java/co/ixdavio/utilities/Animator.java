/*
 * Fades a view's alpha to 0 or 1, either over the fast duration from resources or at once. A
 * hidden view ends INVISIBLE, so it keeps its layout space.
 */
package co.ixdavio.utilities;

import android.content.Context;
import android.view.View;

import co.ixdavio.R;

public class Animator
{
    public static void setViewHidden(Context context, final View view, final boolean hidden, boolean animated)
    {
        float alpha = hidden ? 0.0f : 1.0f;

        // Make view visible before animating
        if (!hidden)
        {
            view.setVisibility(View.VISIBLE);
        }

        if (animated)
        {
            // The view turns INVISIBLE only in the end action, after the fade-out finishes, so the
            // animation is not cut off.
            view.animate().alpha(alpha).setDuration(context.getResources().getInteger(R.integer.anim_fast)).withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    // Hide view after animation
                    if (hidden)
                    {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
        // Skip animation
        else
        {
            view.setAlpha(alpha);


            if (hidden)
            {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
