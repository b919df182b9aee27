/*
 * Square card picture view that starts with a face-down card under a faint rainbow foil overlay
 * and later swaps in a remote card image. setImage builds the image address from the id, language
 * and the quality choice made by loadHQImage. Picasso loads it into the card image, and on success
 * the foil flag goes to setFoilOverlayHidden, which hides or shows the overlay through Animator.
 * The view keeps its context as an Activity for network checks, preferences, toasts and image
 * loading.
 */
package co.ixdavio.views

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import co.ixdavio.R
import co.ixdavio.databinding.CardViewBinding
import co.ixdavio.model.Language
import co.ixdavio.utilities.Animator
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.Net
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.ToastUtil
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class CardView: FrameLayout {

    val binding: CardViewBinding
    /**
     * Initialised before any constructor body runs, so a Context that is not an Activity makes
     * this cast throw during construction.
     */
    private val activity: Activity = context as Activity

    constructor(context: Context) : super(context) {
        binding = CardViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Each colour gets alpha 255/5 = 51 by integer division, about 20% opacity, so the card
        // stays visible under the diagonal top-left to bottom-right gradient.
        binding.foilOverlay.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.TL_BR, RAINBOW_COLORS.map { colorId -> ColorUtils.setAlphaComponent(ContextCompat.getColor(context, colorId), 255/5) }.toIntArray()))
        binding.cardImage.setImageResource(R.drawable.face_down_card_hq)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = CardViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.foilOverlay.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.TL_BR, RAINBOW_COLORS.map { colorId -> ColorUtils.setAlphaComponent(ContextCompat.getColor(context, colorId), 255/5) }.toIntArray()))
        binding.cardImage.setImageResource(R.drawable.face_down_card_hq)

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        binding = CardViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.foilOverlay.setImageDrawable(GradientDrawable(GradientDrawable.Orientation.TL_BR, RAINBOW_COLORS.map { colorId -> ColorUtils.setAlphaComponent(ContextCompat.getColor(context, colorId), 255/5) }.toIntArray()))
        binding.cardImage.setImageResource(R.drawable.face_down_card_hq)
    }

    //View is squared
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Copies the measured width into the layout params height, so the parent's next layout
        // gives a height equal to the width; this pass keeps the size the superclass measured.
        layoutParams.height = measuredWidth
    }

    fun setImage(jsonID:String, foil: Boolean, language: Language = Language.ENGLISH) {

        // Example: with HQ allowed, id 123 becomes the host, then card_images_hq/, then the
        // language code folder, then 123.jpg.
        val s = "https://images.tcgvault.example/" +
                (if (loadHQImage(activity))  "card_images_hq/" else "card_images/") +
                "${language.code}/" +
                "$jsonID.jpg"
        Logger.i("IMAGE URL: ${s}")
        // The face-down card stays as the placeholder while loading; the overlay changes only
        // after a successful load, and a failure only shows a toast.
        Picasso.with(activity)
            .load(s)
            .placeholder(R.drawable.face_down_card_hq)
            .into(binding.cardImage, object : Callback {
                override fun onError() {
                    ToastUtil.showToast(activity, "Could not load image")
                }
                override fun onSuccess() {
                    setFoilOverlayHidden(!foil, true)
                }
            })
    }

    fun setFoilOverlayHidden(hidden: Boolean, animated: Boolean) {
        Animator.setViewHidden(activity,
            binding.foilOverlay,
            hidden,
            animated)
    }

    private fun loadHQImage(activity: Activity) : Boolean {
        // A finishing activity gives false and so the standard folder; otherwise HQ is used off
        // mobile data, or on mobile data when the preference allows it.
        return if (!activity.isFinishing) {
            !Net.onMobileNetwork(activity) ||
                    Preferences.loadHQImagesOnMobileNetwork(activity)
        } else {
            false
        }
    }

    companion object {
        /**
         * Seven colour resources with red at both ends, so the gradient starts and ends on the
         * same hue.
         */
        val RAINBOW_COLORS: Array<Int> = arrayOf(
            R.color.rainbow_red,
            R.color.rainbow_violet,
            R.color.rainbow_blue,
            R.color.rainbow_cyan,
            R.color.rainbow_green,
            R.color.rainbow_yellow,
            R.color.rainbow_red
        )
    }

}
