package co.ixdavio.utilities.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A {@link TextureView} that can be adjusted to a specified aspect ratio.
 */
public class AutoFitTextureView extends TextureView {

    private ViewMatrixCallback viewMatrixCallback;

    private int previewWidth;
    private int previewHeight;

    private Matrix skewMatrix = new Matrix();
    private Matrix unskewMatrix = new Matrix();

    private Matrix viewMatrix = new Matrix();

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be set before a preview size is given, because onMeasure calls it every time both
     * preview dimensions are non-zero.
     */
    public void setViewMatrixCallback(ViewMatrixCallback callback) {
        viewMatrixCallback = callback;
    }

    /**
     * Sets the size of the camera preview. The view transform is computed from this size
     * and the measured size of the view.
     *  @param width preview width
     * @param height preview height
     */
    public void setPreviewSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Size cannot be negative or zero.");
        }

        previewWidth = width;
        previewHeight = height;

        // Triggers onMeasure, which rebuilds both matrices against the new size.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until a preview size is set, keep the default measurement. This also keeps a zero width
        // out of the aspect-ratio division in Util.
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }
        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        Util.previewSkewMatrix(skewMatrix, previewWidth, previewHeight, viewWidth, viewHeight);
        Util.previewUnskewMatrix(unskewMatrix, previewWidth, previewHeight, viewWidth, viewHeight);
        setTransform(unskewMatrix);

        // set the view matrix for detected rect translation
        viewMatrix.set(skewMatrix);
        // Skew followed by unskew maps preview pixels to on-screen points. For example, 640x480
        // into 1000x600 scales both axes by 1.5625.
        viewMatrix.postConcat(unskewMatrix);
        viewMatrixCallback.onViewMatrixChanged(viewMatrix);

        // Uses the raw spec sizes whatever the measure mode, so they match the sizes the matrices
        // were built from.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public interface ViewMatrixCallback {
        void onViewMatrixChanged(Matrix viewMatrix);
    }
}
