package co.ixdavio.utilities.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import co.ixdavio.utilities.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Pending requests are kept in a static map keyed by request code, so the static result entry
 * point can route each result back to its request.
 */
public class SystemPermissionRequest
{

    /**
     * This map is shared by all instances. Submitting a second request with the same code replaces
     * the first, so only the later one receives the result.
     */
    private static ConcurrentHashMap<Integer, SystemPermissionRequest> permissionRequests = new ConcurrentHashMap<>();

    private int requestCode;
    private String[] permissions;
    private PermissionCallback callback;
    private Handler handler;
    private String rationale;

    public SystemPermissionRequest(int request_code, String[] permissions, PermissionCallback callback, Handler handler)
    {
        this(request_code, permissions, callback, handler, null);
    }

    public SystemPermissionRequest(int request_code, String[] permissions, PermissionCallback callback, Handler handler, String rationale)
    {
        this.requestCode = request_code;
        this.permissions = permissions;
        this.callback = callback;
        // When handler is null, callbacks go to the looper of the constructing thread. That thread
        // must have a looper, because Looper.myLooper() is null otherwise.
        this.handler = (handler == null) ? new Handler(Looper.myLooper()) : handler;
        this.rationale = rationale;
    }

    public void submit(Activity activity)
    {
        // The request is registered before the dialog or system prompt appears, and stays
        // registered until a result with this code arrives.
        permissionRequests.put(requestCode, this);

        // The rationale dialog is used only when a rationale text was given and at least one
        // permission asks for one. Otherwise the system prompt appears directly.
        if (this.rationale != null)
        {
            for (String permission : permissions)
            {
                // If any one of the permissions require a rational message
                // the rational message will be displayed
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                {
                    showPermissionsDialog(activity);
                    return;
                }
            }
        }

        requestPermissions(activity);
    }

    private void requestPermissions(Activity activity)
    {
        ActivityCompat.requestPermissions(activity, this.permissions, this.requestCode);
    }

    private void showPermissionsDialog(final Activity activity)
    {
        // Show an explanation to the user why these permissions are required using a dialog

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(this.rationale);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
                if (i == -1)
                {
                    requestPermissions(activity);
                }
                else if (i == -2)
                {
                    Logger.INSTANCE.e("Application was denied permission!");
                }
            }
        });

        // The dialog cannot be cancelled, so the user can only leave it through Ok, which goes on
        // to the system prompt.
        builder.setCancelable(false);

        builder.create();

        builder.show();
    }

    /**
     * Call this from the activity's or fragment's onRequestPermissionsResult. Removing the entry
     * means each request gets its result at most once. Later results with the same code are only
     * logged.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Try and remove the permission request from our active requests
        SystemPermissionRequest request = permissionRequests.remove(requestCode);

        if (request == null)
        {
            // No pending request matches this code
            Logger.INSTANCE.i("Could not find matching permission request for code: " + requestCode);
            return;
        }

        // Pass the permission result to the right callback
        request.onRequestPermissionResult(permissions, grantResults);
    }

    /**
     * The callback runs on the request's handler thread, not on the caller's thread.
     */
    private void onRequestPermissionResult(final String[] permissions, final int[] grantResults)
    {
        // Pass the permission result onto the callback
        handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                callback.onRequestPermissionResult(permissions, grantResults);
            }
        });
    }

    /**
     * Returns true for an empty array.
     */
    public static boolean hasPermissionsGranted(Context context, String[] permissions)
    {
        for (String permission : permissions)
        {
            // If we didn't have permission
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
            {
                // Then we have not been granted all the permissions we requested
                return false;
            }
        }

        // All permissions were granted
        return true;
    }

    /**
     * True when any permission wants a rationale. Returns false for an empty array.
     */
    private static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions)
    {
        // Check all permissions to see if any want to show a rational
        for (String permission : permissions)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
            {
                // At least one of the specified permissions wants to show a rationale
                return true;
            }
        }

        return false;
    }

    /**
     * The fragment must be attached, because getActivity() is null otherwise.
     */
    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String[] permissions)
    {
        return shouldShowRequestPermissionRationale(fragment.getActivity(), permissions);
    }

}
