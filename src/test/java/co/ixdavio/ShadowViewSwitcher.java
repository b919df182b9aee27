package co.ixdavio;

import android.view.View;
import android.widget.ViewSwitcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Host fix for the tests and the start (robolectric.properties). Robolectric's ShadowViewAnimator keeps the
 * displayed child in a field of its own, so the platform's ViewSwitcher.getNextView, which reads mWhichChild,
 * always gives the second child: a TextSwitcher then writes every text there and shows a blank one every
 * other time. This gives the child after the displayed one, as on a phone.
 */
@Implements(ViewSwitcher.class)
public class ShadowViewSwitcher extends ShadowViewAnimator {
    @RealObject private ViewSwitcher realSwitcher;

    @Implementation
    protected View getNextView() {
        return realSwitcher.getChildAt(realSwitcher.getDisplayedChild() == 0 ? 1 : 0);
    }
}
