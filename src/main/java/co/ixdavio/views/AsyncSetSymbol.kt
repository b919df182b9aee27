/*
 * Shows a set symbol image that Picasso downloads, and falls back to a text placeholder holding
 * the set code when the download fails. setImage builds the file URL from the companion constants
 * and hides the placeholder. The Picasso callback then sets usePlaceholder, whose setter swaps
 * visibility between the placeholder text and the image. onMeasure squares the view along
 * whichever axis is not fixed.
 */
package co.ixdavio.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import co.ixdavio.databinding.AsyncSetSymbolBinding
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class AsyncSetSymbol : RelativeLayout {

    /**
     * Each constructor inflates the layout and attaches it to this view; binding has no
     * initializer, so every constructor has to assign it.
     */
    constructor(context: Context) : super(context) {
        binding = AsyncSetSymbolBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = AsyncSetSymbolBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = AsyncSetSymbolBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val binding: AsyncSetSymbolBinding

    private var setCode: String? = null
    /**
     * The default true is stored without running the setter, so visibility stays as the layout
     * defines it until setImage first runs.
     */
    private var usePlaceholder: Boolean = true
        set(value) {
            // Copies setCode as it stands when the setter runs: at the start of setImage that is
            // still the previous code, while the error callback runs after setCode was updated.
            binding.placeholder.text = setCode
            binding.placeholder.visibility = if (value) { View.VISIBLE } else { View.INVISIBLE }
            binding.imageView.visibility = if (value) { View.INVISIBLE } else { View.VISIBLE }
            field = value
        }

    fun setImage(setCode: String, rarity: String, useRarity: Boolean = true) {
        // Hide the placeholder while the image loads
        usePlaceholder = false
        this.setCode = setCode

        // Example: setCode "abc" with rarity "r" gives the base URL plus "abc_r_large.png"; with
        // useRarity false the rarity is dropped, giving "abc_large.png".
        val symbolUrl = S3_BASE_URL +
                if (useRarity) "${setCode}_${rarity}_$SYM_SIZE.$SYM_TYPE"
                else "${setCode}_$SYM_SIZE.$SYM_TYPE"

        Picasso.with(context)
            .load(symbolUrl)
            .into(binding.imageView, object : Callback {
                override fun onSuccess() {
                    usePlaceholder = false
                }
                override fun onError() {
                    usePlaceholder = true
                }
            })
    }

    // This override shrinks the larger axis to the smaller one so the view is square when possible
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)

        // Determine if either axis needs to be adjusted
        val makeWidthSquare = wMode != MeasureSpec.EXACTLY && hMode != MeasureSpec.UNSPECIFIED && wSize > hSize
        val makeHeightSquare = hMode != MeasureSpec.EXACTLY && wMode != MeasureSpec.UNSPECIFIED && hSize > wSize

        // Example: AT_MOST 300 wide by AT_MOST 200 high makes the width 200, so both specs become
        // EXACTLY 200; each spec is forwarded as EXACTLY even when it came in as AT_MOST or
        // UNSPECIFIED.
        val newWidthSpec = MeasureSpec.makeMeasureSpec(if (makeWidthSquare) hSize else wSize, MeasureSpec.EXACTLY)
        val newHeightSpec = MeasureSpec.makeMeasureSpec(if (makeHeightSquare) wSize else hSize, MeasureSpec.EXACTLY)
        super.onMeasure(newWidthSpec, newHeightSpec)
    }

    companion object {
        const val S3_BASE_URL = "https://icons.ixdavio.co/set_symbols/"
        const val SYM_SIZE = "large"
        const val SYM_TYPE = "png"
    }
}
