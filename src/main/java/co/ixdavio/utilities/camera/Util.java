/*
 * Camera helpers: turning ImageFormat, capture template and CameraDevice error codes into readable
 * strings for logs, and building Matrix transforms between preview image and view coordinates.
 * previewSkewMatrix stretches the image to fill the view. previewUnskewMatrix scales and centers
 * the texture so the image keeps its aspect ratio and covers the view, cropping the overflow.
 * AutoFitTextureView applies the unskew matrix to its texture and reports skew followed by unskew
 * as the image-to-screen mapping. previewRotationMatrix rotates image coordinates by a multiple of
 * 90 degrees while keeping them in the positive quadrant.
 */
package co.ixdavio.utilities.camera;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.camera2.CameraDevice;

import co.ixdavio.utilities.Logger;

class Util {

    static String imageFormatToString(int imageFormat) {
        switch (imageFormat) {
            case ImageFormat.UNKNOWN: return "UNKNOWN";
            case ImageFormat.RGB_565: return "RGB_565";
            case ImageFormat.YUY2: return "YUY2";
            case ImageFormat.YV12: return "YV12";
            case ImageFormat.NV16: return "NV16";
            case ImageFormat.NV21: return "NV21";
            case ImageFormat.PRIVATE: return "PRIVATE";
            case ImageFormat.JPEG: return "JPEG";
            case ImageFormat.DEPTH_POINT_CLOUD: return "DEPTH_POINT_CLOUD";
            case ImageFormat.YUV_420_888: return "YUV_420_888";
            case ImageFormat.YUV_422_888: return "YUV_422_888";
            case ImageFormat.YUV_444_888: return "YUV_444_888";
            case ImageFormat.FLEX_RGB_888: return "FLEX_RGB_888";
            case ImageFormat.FLEX_RGBA_8888: return "FLEX_RGBA_8888";
            case ImageFormat.RAW_SENSOR: return "RAW_SENSOR";
            case ImageFormat.RAW10: return "RAW10";
            case ImageFormat.RAW12: return "RAW12";
            case ImageFormat.DEPTH16: return "DEPTH16";
            // Any code not listed here, even a real ImageFormat value, gives this string.
            default: return "INVALID FORMAT";
        }
    }

    static String templateToString(int template) {
        switch (template) {
            case CameraDevice.TEMPLATE_PREVIEW:
                return "Preview";
            case CameraDevice.TEMPLATE_STILL_CAPTURE:
                return "Still capture";
            case CameraDevice.TEMPLATE_RECORD:
                return "Video record";
            case CameraDevice.TEMPLATE_VIDEO_SNAPSHOT:
                return "Video snapshot";
            case CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG:
                return "Zero shutter lag";
            default:
                return "Unknown template";
        }
    }

    static String cameraDeviceErrorToString(int error_code) {
        switch (error_code) {
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                return "The camera device has encountered a fatal error";
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return "The camera device could not be opened due to a device policy";
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return "The camera is in use";
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                return "The camera service has encountered a fatal error";
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return "Maximum number of cameras in use reached";
            default:
                return "Unknown error";
        }
    }

    /**
     *  Configure the transformation matrix between camera aligned coordination
     *  and display aligned coordination. The rotation defined in the CameraCharacteristics
     *  is for the default display orientation, which is Portrait for most devices.
     *  For devices with Portrait as their default orientation the display and camera
     *  coordinates are already aligned. For devices with Landscape as their default
     *  orientation a 90 degree rotation (or odd multiples) is needed to
     *  re-orient the camera output to the same alignment as the display is in.
     *
     * @param mat
     * @param orientation in degrees. Sensor Orientation is defined in the CameraCharacteristics
     * @param width camera preview width
     * @param height camera preview height
     */
    static void previewRotationMatrix(Matrix mat, int orientation, int width, int height) {
        mat.setRotate(orientation);
        // setRotate turns about the origin, so the result lands in negative coordinates and is
        // moved back. At 90 degrees, (x, y) becomes (-y, x), so x spans -height..0 and needs
        // +height. At 180 it needs (width, height), and at 270, (y, -x) needs +width on y.
        switch (orientation) {
            case 0:
                break;
            case 90:
                mat.postTranslate(height, 0);
                break;
            case 180:
                mat.postTranslate(width, height);
                break;
            case 270:
                mat.postTranslate(0, width);
                break;
            default:
                // Other angles, including -90 and 360, keep the plain rotation with no
                // translation; they are only logged.
                Logger.INSTANCE.e("Sensor rotation not a multiple of 90");
        }
    }

    static void previewSkewMatrix(Matrix mat, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        // FILL scales x and y independently, so the aspect ratio is lost. Example: 1920x1080 into
        // 1080x1920 gives scale 0.5625 across and about 1.78 down.
        mat.setRectToRect(
            new RectF(0, 0, imageWidth, imageHeight),
            new RectF(0, 0, viewWidth, viewHeight),
            Matrix.ScaleToFit.FILL
        );
    }

    static void previewUnskewMatrix(Matrix mat, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        // Height over width in double precision, for example 1080/1920 = 0.5625. Sizes must be
        // positive; AutoFitTextureView only calls this after setPreviewSize has rejected zero and
        // negative values.
        double imageAR = (double) imageHeight/imageWidth;
        int targetHeight, targetWidth;
        // Chooses the side that overflows so the target covers the whole view. Example: image
        // 1920x1080, view 1080x1920: 1920 is not below (int)(0.5625*1080)=607, so the width branch
        // runs: targetHeight=1920, targetWidth=(int)(1920/0.5625)=3413.
        if (viewHeight < (int) (imageAR*viewWidth)) {
            Logger.INSTANCE.d("Tall preview, cropping height");
            targetWidth = viewWidth;
            targetHeight = (int) (imageAR*targetWidth);
        } else {
            Logger.INSTANCE.d("Wide preview, cropping width");
            targetHeight = viewHeight;
            targetWidth = (int) (targetHeight/imageAR);
        }
        // The target is never smaller than the view, so these are zero or negative. In the example
        // croppedWidth=1080-3413=-2333 and croppedHeight=0.
        int croppedWidth = viewWidth - targetWidth;
        int croppedHeight = viewHeight - targetHeight;
        // The texture is already stretched to the view, so scaling by target/view gives the image
        // its own aspect ratio. In the example SX is about 3.16 and SY is 1.
        float SX = (float) targetWidth / viewWidth;
        float SY = (float) targetHeight / viewHeight;
        Logger.INSTANCE.v(
            "preview=" + imageWidth + "x" + imageHeight +
            " view=" + viewWidth + "x" + viewHeight +
            " targetView=" + targetWidth + "x" + targetHeight +
            " scale=" + SX + "x"+SY +
            " off=" + (croppedWidth/2) + "," + (croppedHeight/2)
        );
        mat.setScale(SX, SY);
        // Post-translate keeps the offset in view pixels, not scaled ones. The integer halves
        // center the crop, so the example shifts by -1166 (-2333/2 rounded toward zero).
        mat.postTranslate(croppedWidth/2, croppedHeight/2);
    }
}
