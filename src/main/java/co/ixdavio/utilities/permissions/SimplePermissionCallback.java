/*
 * Reduces a raw permission result to two outcomes: success only when every listed permission came
 * back granted, failure otherwise. Empty arrays, as after a cancelled request, go through the
 * cancel path, which also ends in failure.
 */
package co.ixdavio.utilities.permissions;

import android.content.pm.PackageManager;

public abstract class SimplePermissionCallback implements PermissionCallback
{

    private void onRequestPermissionCanceled()
    {
        onRequestPermissionFailure();
    }

    @Override
    public void onRequestPermissionResult(String[] permissions, int[] grantResults)
    {
        // Either array being empty counts as a cancel rather than a success with nothing to check.
        if (permissions.length == 0 || grantResults.length == 0)
        {
            onRequestPermissionCanceled();
            return;
        }

        // The first denied entry stops the loop; for results GRANTED then DENIED, index 1 calls
        // failure and success is never reached.
        for (int i = 0; i != permissions.length; ++i)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                onRequestPermissionFailure();
                return;
            }
        }

        onRequestPermissionSuccess();
    }

    abstract public void onRequestPermissionSuccess();

    abstract public void onRequestPermissionFailure();
}
