/*
 * Lets the user view and edit a batch of staged cards handed over by the calling screen, then
 * reports the outcome back to it. The cards arrive as a "cards" array extra and go into the view
 * model; on finish, the caller's "indices" extra is echoed back with the deleted and
 * subscriptionEvent flags and the view model's current cards. Which info views can be selected
 * depends on how many cards or card names are loaded.
 */
package co.ixdavio.activities

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import co.ixdavio.model.StagedCardModel
import co.ixdavio.utilities.Logger
import co.ixdavio.viewModels.StagedCardViewModel
import co.ixdavio.views.InfoView

class StagedCardActivity : BaseCardActivity<StagedCardModel>() {

    private val viewModelDelegate: Lazy<StagedCardViewModel> = viewModels()

    override val viewModel: StagedCardViewModel
        get() = viewModelDelegate.value

    override fun finishWithResult(deleted: Boolean, subscriptionEvent: Boolean) {
        // The indices tell the caller which of its entries were edited. If they are missing or
        // empty, the result is RESULT_CANCELED with an empty intent, so no cards are returned.
        val indices = intent.getIntArrayExtra("indices")
        if (indices == null || indices.isEmpty()) {
            Logger.w("Missing index from intent")
            setResult(Activity.RESULT_CANCELED, Intent())
        } else {
            val returnIntent = Intent().putExtra("indices", indices)
                .putExtra("deleted", deleted)
                .putExtra("subscriptionEvent", subscriptionEvent)
            // The cards list must already be set by loadCards. It is turned back into an array so
            // the caller reads it the same way loadCards reads its input.
            setResult(Activity.RESULT_OK, returnIntent.putExtra("cards", viewModel.cards.value!!.toTypedArray()))
        }
        finish()
    }

    override fun loadCards() {
        // The cast throws if the extra is missing or is not an Array of StagedCardModel, so the
        // caller must always supply it.
        viewModel.setCards((intent.getSerializableExtra("cards") as Array<StagedCardModel>).toList())
    }

    override fun onUserUpdated() {
        // FLAG_ACTIVITY_FORWARD_RESULT makes the relaunched copy deliver its result to the
        // original caller, which is why this instance can finish without setting one.
        val intent = intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(intent)
        this.finish()
    }

    override fun getSelectableInfoViews(): List<InfoView> {
        // This checks the number of card names, while the unselectable list below checks the
        // number of cards. With two or more names, only condition and language stay selectable.
        if (viewModel.cardNames.value!!.size <= 1) {
            return super.getSelectableInfoViews()
        }
        return listOf(
            binding.conditionInfo,
            binding.languageInfo
        )
    }

    override fun getUnselectableInfoViews(): List<InfoView> {
        if (viewModel.cards.value!!.size <= 1) {
            return super.getUnselectableInfoViews()
        }
        return listOf(
            binding.copiesInfo,
            binding.priceInfo,
            binding.printedNameInfo,
            binding.timeInfo,
            binding.setInfo
        )
    }
}
