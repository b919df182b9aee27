/*
 * Shows one page of a tutorial pager: either a tip page built from a TutorialTip, or, at position
 * 8, an end page with a close button and a contact button that opens a mail chooser. newInstance
 * sets position and tip. setButtonClickListener and setCloseButtonTitle must be called before
 * onCreateView, which reads those fields once while building the view. setDarkContent works
 * through the binding, so it works only after onCreateView.
 */
package co.ixdavio.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import co.ixdavio.R
import co.ixdavio.activities.TipsActivity.TutorialTip
import co.ixdavio.databinding.TutorialFragmentBinding
import co.ixdavio.utilities.Logger

class TutorialFragment : Fragment() {

    private var _binding: TutorialFragmentBinding? = null
    /**
     * Throws until onCreateView has inflated the binding.
     */
    private val binding get() = _binding!!

    @JvmField
    var position: Int = 0;
    @JvmField
    var tip: TutorialTip? = null;

    private var initialContext: Context? = null;
    private var listener: View.OnClickListener? = null
    private var closeBtnTitle: String? = null;

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = TutorialFragmentBinding.inflate(inflater, container, false)

        val root = binding.root;

        if (position == 8) {
            binding.tutorialPage.visibility = View.GONE;
            binding.tutorialEnd.visibility = View.VISIBLE;
            // listener may be null, in which case the close button gets no click action.
            binding.closeBtn.setOnClickListener(listener)

            if (closeBtnTitle != null)
                binding.closeBtn.text = closeBtnTitle;

            binding.contactBtn.setOnClickListener {
                openMailer()
            }

            return root;
        } else {
            binding.tutorialPage.visibility = View.VISIBLE;
            binding.tutorialEnd.visibility = View.GONE;
        }

        // With no tip, the tip page stays visible but unfilled, and only a log line records it.
        if (tip == null) {
            Logger.e("Missing tip for position: " + this.position)
            return root
        }

        // A drawable of 0 means no image, so the card image is left unchanged.
        if (tip?.drawable != 0) {
            binding.cardView.setImageDrawable(ContextCompat.getDrawable(requireContext(), tip!!.drawable))

            if (position == 2) {
                // Converts -20dp to pixels, e.g. -40px at density 2.0. The negative right margin
                // pulls the card past the parent's right edge.
                val d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -20f, getResources().getDisplayMetrics()).toInt();
                val layoutParams = RelativeLayout.LayoutParams(
                        WRAP_CONTENT,
                        WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                layoutParams.setMargins(0, 0, d, 0);

                binding.cardView.setLayoutParams(layoutParams)
            }
        }

        if (tip!!.positive) {
            binding.actionImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.tutorial_tick))
        } else {
            binding.actionImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.tutorial_cross))
        }

        binding.upgradeMessage.text = tip!!.message;
        setDarkContent(requireContext(), tip!!.dark)

        return root
    }

    fun setDarkContent(context: Context, enabled: Boolean) {
        val textColourId = if (enabled) R.color.lightest_grey else R.color.dark_grey;
        binding.upgradeMessage.setTextColor(ContextCompat.getColor(context, textColourId))
    }

    /**
     * Read only in onCreateView, so a listener or title set after the view exists does not reach
     * the close button.
     */
    fun setButtonClickListener(listener: View.OnClickListener?) {
        this.listener = listener
    }

    fun setCloseButtonTitle(title: String?) {
        this.closeBtnTitle = title;
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, tip: TutorialTip?, position: Int): TutorialFragment {
            val tutorialTipFragment = TutorialFragment();
            tutorialTipFragment.initialContext = context;
            tutorialTipFragment.position = position;
            tutorialTipFragment.tip = tip;

            return tutorialTipFragment;
        }
    }

    private fun openMailer() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>("info@contact.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Scanning Troubles")
        intent.setType("message/rfc822")
        // ACTION_SEND with the message/rfc822 type targets mail apps, and the chooser lets the
        // user pick one each time.
        requireContext().startActivity(Intent.createChooser(intent, "Send mail"))
    }
}
