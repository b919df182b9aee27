package co.ixdavio.views

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import co.ixdavio.databinding.DialogWebviewBinding
import co.ixdavio.databinding.UpgradeView2Binding
import co.ixdavio.managers.APIMgr
import co.ixdavio.utilities.Logger

/**
 * The panel shown to users without a subscription: what Knight offers and an upgrade button. The
 * button opens the upgrade dialog unless a screen sets its own action.
 */
class UpgradeView : FrameLayout {

    interface OnUserUpdateListener {
        fun onUserUpdated()
    }

    val binding = UpgradeView2Binding.inflate(
            LayoutInflater.from(getContext()),
            this,
            true
    )

    /**
     * Told once the user has been read again after the upgrade dialog closed. A plain field, so
     * that setUserUpdateListener can stand beside it.
     */
    @JvmField
    var userUpdateListener: OnUserUpdateListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        binding.upgradeBtn2.setOnClickListener { openUpgradeDialog() }
    }

    fun setUserUpdateListener(listener: OnUserUpdateListener) {
        userUpdateListener = listener
    }

    /**
     * The panel's layout has no message line, so the message is kept as its content description.
     */
    fun setMessage(message: String) {
        contentDescription = message
    }

    fun setUpgradeButtonClickListener(listener: View.OnClickListener) {
        binding.upgradeBtn2.setOnClickListener(listener)
    }

    /**
     * Briefly grows the upgrade button and returns it to size, to point the user at it.
     */
    fun pingUpgradeBtn() {
        binding.upgradeBtn2.animate()
            .setDuration(PING_DURATION)
            .scaleX(PING_SCALE)
            .scaleY(PING_SCALE)
            .withEndAction {
                binding.upgradeBtn2.animate()
                    .setDuration(PING_DURATION)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
            }
    }

    /**
     * Opens the server's subscription page in a dialog, as the drawer's Upgrade row does. However
     * the dialog closes, the user is read again and the listener told.
     */
    fun openUpgradeDialog() {
        val dialogBinding = DialogWebviewBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogBinding.root)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        dialogBinding.closeDialogButton.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setOnDismissListener {
            APIMgr.getInstance(context).getCurrentUser(object : APIMgr.APICallback {
                override fun onSuccess() {
                    userUpdateListener?.onUserUpdated()
                }

                override fun onError(error: String) {
                    Logger.w(error)
                }
            })
        }
        showSubscriptionPage(dialog)
    }

    companion object {
        const val PING_SCALE = 1.15f
        const val PING_DURATION: Long = 150
    }
}
