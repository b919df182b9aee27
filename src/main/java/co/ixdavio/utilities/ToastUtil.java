/*
 * Logs the text, then shows it as a long toast on the activity's UI thread, so it may be called
 * from any thread.
 */
package co.ixdavio.utilities;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil
{
    public static void showToast(final Activity activity, final String text)
    {
        Logger.INSTANCE.i("Toasting: \"" + text + "\"");

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
