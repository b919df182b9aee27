/*
 * Abstract base for the camera screen, with two concrete kinds, Camera1Fragment and
 * Camera2Fragment, chosen by a preference. Subclasses report events (open success or failure,
 * missing camera, picture results, frames, view matrix changes) through the package methods here.
 * Those methods update the error view and the hasError flag on the UI thread, then pass the event
 * on to the CameraCallbacks that the host context provides in onAttach. Camera permission requests
 * are capped in number, and a denial is handled like an open failure. needsNewInstance lets the
 * host rebuild the fragment after a preference change or an error.
 */
package co.ixdavio.utilities.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.ixdavio.R;
import co.ixdavio.utilities.Logger;
import co.ixdavio.utilities.Preferences;
import co.ixdavio.utilities.permissions.SimplePermissionCallback;
import co.ixdavio.utilities.permissions.SystemPermissionRequest;

import java.util.Map;

public abstract class CameraFragment extends Fragment {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private CameraCallbacks callbacks;
    /**
     * Checked before it is incremented, so calls with counts 0 through 5 go ahead: six requests in
     * all, after which the method returns without asking.
     */
    private int permissionAttempt = 0;
    /**
     * Set by every failure path and cleared only by openSuccess. It is written on the UI thread
     * and read by needsNewInstance to force a fresh fragment.
     */
    private boolean hasError = false;

    private static boolean useCamera1(Activity activity) {
        return Preferences.useCamera1(activity);
    }

    /**
     * The null check comes first and short-circuits, so hasError() is never called on null.
     * Example: a Camera1Fragment returns true once the preference no longer selects Camera1.
     */
    public static boolean needsNewInstance(Activity activity, CameraFragment fragment) {
        return
            fragment == null
            || (fragment instanceof Camera1Fragment && !useCamera1(activity))
            || (fragment instanceof Camera2Fragment && useCamera1(activity))
            || fragment.hasError();
    }

    private boolean hasError() {
        return hasError;
    }

    public static CameraFragment makeInstance(Activity activity) {
        if (useCamera1(activity)) {
            // Setting the API name here means every size, format and stride entry logged later
            // carries this prefix.
            CameraDataLogger.registerAPIVersion("Camera1");
            return Camera1Fragment.newInstance();
        } else {
            CameraDataLogger.registerAPIVersion("Camera2");
            return Camera2Fragment.newInstance();
        }
    }

    public abstract boolean isReady();
    public abstract void takePicture();
    abstract protected void releasePreviewBuffer(byte[] buffer);
    public abstract Map<String, String> getCameraInfo();
    abstract protected void setErrorText(String text);
    abstract protected void showError();
    abstract protected void hideError();

    void setCallbacks(CameraCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    void openSuccess() {
        // Posted because it changes the error view; if the fragment has no activity, the event is
        // dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideError();
                hasError = false;
                Logger.INSTANCE.i("onCameraOpenSuccess");
                if (callbacks != null) {
                    callbacks.onCameraOpenSuccess();
                }
            }
        });
    }

    void openFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // missingCamera follows the same path with a different message. Both report
                // onCameraOpenFailure; there is no separate "missing" callback.
                setErrorText(getResources().getString(R.string.camera_error_apps));
                showError();
                hasError = true;
                Logger.INSTANCE.w("onCameraOpenFailure");
                if (callbacks != null) {
                    callbacks.onCameraOpenFailure();
                }
            }
        });
    }

    void missingCamera() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setErrorText(getResources().getString(R.string.camera_error_unavailable));
                showError();
                hasError = true;
                Logger.INSTANCE.i("onCameraOpenFailure");
                if (callbacks != null) {
                    callbacks.onCameraOpenFailure();
                }
            }
        });
    }

    void pictureTakeSuccess(byte[] image) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.INSTANCE.i("onPictureTakeSuccess(byte[])");
                if (callbacks != null) {
                    callbacks.onPictureTakeSuccess(image);
                }
            }
        });
    }

    void pictureTakeSuccess(Image image) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.INSTANCE.i("onPictureTakeSuccess(image)");
                if (callbacks != null) {
                    callbacks.onPictureTakeSuccess(image);
                }
            }
        });
    }

    void pictureTakeFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.INSTANCE.w("onPictureTakeFailure");
                if (callbacks != null) {
                    callbacks.onPictureTakeFailure();
                }
            }
        });
    }

    /**
     * Wraps a preview byte buffer with its size. release() returns the same array to
     * releasePreviewBuffer of the fragment that produced it.
     */
    public class ByteImage {
        private byte[] bytes;
        private CameraFragment fragment;
        private int width;
        private int height;

        ByteImage(byte[] bytes, CameraFragment fragment, int width, int height) {
            this.bytes = bytes;
            this.fragment = fragment;
            this.width = width;
            this.height = height;
        }

        public byte[] get() {
            return bytes;
        }

        public void release() {
            fragment.releasePreviewBuffer(bytes);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Unlike the open and picture events, frames are delivered on the caller's thread, not posted
     * to the UI thread. A null buffer, or no callbacks, drops the frame.
     */
    protected void frameReady(byte[] buffer, int width, int height) {
        if (callbacks != null && buffer != null) {
            callbacks.onFrameReady(new ByteImage(buffer, this, width, height));
        }
    }

    protected void frameReady(Image image) {
        if (callbacks != null && image != null) {
            callbacks.onFrameReady(image);
        }
    }

    /**
     * Also runs on the caller's thread. A null matrix is not forwarded.
     */
    protected void viewMatrixChanged(Matrix matrix) {
        if (callbacks != null && matrix != null) {
            callbacks.onViewMatrixChanged(matrix);
        }
    }

    boolean hasCameraPermissions() {
        return SystemPermissionRequest.hasPermissionsGranted(getActivity(), CAMERA_PERMISSIONS);
    }

    void requestCameraPermissions(Handler handler) {
        if (permissionAttempt > 5) {
            return;
        }
        permissionAttempt++;
        // A success callback only logs. A denial runs the same UI steps as openFailure, but with
        // the permission error text.
        new SystemPermissionRequest(
            0,
            CAMERA_PERMISSIONS,
            new SimplePermissionCallback() {
                @Override
                public void onRequestPermissionSuccess() {
                    Logger.INSTANCE.i("onRequestPermissionSuccess");
                }

                @Override
                public void onRequestPermissionFailure() {
                    Logger.INSTANCE.i("onRequestPermissionFailure");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setErrorText(getResources().getString(R.string.camera_error_permissions));
                            showError();
                            hasError = true;
                            Logger.INSTANCE.i("onCameraOpenFailure");
                            if (callbacks != null) {
                                callbacks.onCameraOpenFailure();
                            }
                        }
                    });
                }
            },
            handler,
            getResources().getString(R.string.camera_permissions_rationale)
        ).submit(getActivity());
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads lead to onAttachImpl, so the callbacks are set whichever one the
        // framework calls.
        onAttachImpl(activity);
    }

    /**
     * If the fragment is detached, getActivity() is null and the runnable is discarded without
     * running.
     */
    private void runOnUiThread(Runnable r) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(r);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachImpl(context);
    }

    private void onAttachImpl(Context context) {
        try {
            // The host must implement CameraCallbacks. If it does not, the cast fails, the error
            // is logged, the callbacks stay unchanged (null at first) and every event is ignored.
            this.setCallbacks((CameraCallbacks) context);
        } catch (ClassCastException e) {
            Logger.INSTANCE.e(e);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.INSTANCE.i("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.INSTANCE.i("onResume");
    }

    @Override
    public void onPause() {
        Logger.INSTANCE.i("onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.INSTANCE.i("onStop");
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.INSTANCE.i("onCreate");
    }

    /**
     * Empty hook; it is public and non-final, so subclasses can override it.
     */
    public void performClick() {
    }

    /**
     * Pictures and frames each have two forms: a byte array (the ByteImage for frames) and an
     * android.media.Image.
     */
    public interface CameraCallbacks {
        void onCameraOpenSuccess();
        void onCameraOpenFailure();
        void onPictureTakeSuccess(Image image);
        void onPictureTakeSuccess(byte[] bytes);
        void onPictureTakeFailure();
        void onViewMatrixChanged(Matrix viewMatrix);
        void onFrameReady(ByteImage image);
        void onFrameReady(Image image);
    }

}
