/*
 * Shows one capture mode page by inflating its layout and writing the mode's label into modeText
 * whenever mode is set.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import co.ixdavio.R
import co.ixdavio.activities.CaptureActivity
import co.ixdavio.databinding.CaptureFragmentBinding

class CaptureModePanel : FrameLayout {

    constructor(context: Context, mode: CaptureActivity.CaptureMode) : super(context) {
        binding = CaptureFragmentBinding.inflate(LayoutInflater.from(context), this, true)
        // This runs the mode setter, which reads binding, so the inflation above has to come
        // first; the other two constructors skip it, leaving the layout's own text while mode
        // reports ADD.
        this.mode = mode
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = CaptureFragmentBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = CaptureFragmentBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val binding: CaptureFragmentBinding

    var mode: CaptureActivity.CaptureMode = CaptureActivity.CaptureMode.ADD
        set(value) {
            field = value
            // The when expression has to cover every CaptureMode, so adding a mode without a label
            // here fails to compile.
            binding.modeText.text = when (value) {
                CaptureActivity.CaptureMode.SEARCH -> resources.getString(R.string.search_mode)
                CaptureActivity.CaptureMode.PRICE -> resources.getString(R.string.price_mode)
                CaptureActivity.CaptureMode.ADD -> resources.getString(R.string.add_mode)
            }
        }
}
