/*
 * Card-detail screen for collection card instances. It seeds its view model from the shared
 * DataHolder slot and returns the edited group with the caller's index as an activity result. When
 * the user changes, it relaunches itself.
 */
package co.ixdavio.activities

import android.content.Intent
import androidx.activity.viewModels
import co.ixdavio.model.CardInstance
import co.ixdavio.utilities.Logger
import co.ixdavio.viewModels.CardInstanceViewModel

class CollectionCardActivity : BaseCardActivity<CardInstance>() {
    override val viewModel: CardInstanceViewModel by viewModels()

    override fun loadCards() {
        // Does nothing when the slot is empty, so the view model's group stays as it was.
        DataHolder.cardGroup?.let { viewModel.setCardGroup(it) }
    }

    override fun finishWithResult(deleted: Boolean, subscriptionEvent: Boolean) {
        // The index comes from the launching intent. A value of -1 means the extra was absent, and
        // that leads to RESULT_CANCELED with no card data.
        val index = intent.getIntExtra("index", -1)
        val intent = Intent()
        if (index >= 0) {
            intent.putExtra("index", index)
                .putExtra("deleted", deleted)
                .putExtra("subscriptionEvent", subscriptionEvent)
                .putExtra("cardGroup", viewModel.cardGroup.value)
            setResult(RESULT_OK, intent)
        } else {
            Logger.w("Missing index from intent")
            setResult(RESULT_CANCELED, Intent())
        }
        // The slot is cleared on both the success and cancel paths, so a later launch cannot pick
        // up this group.
        DataHolder.cardGroup = null
        finish()
    }

    override fun onUserUpdated() {
        // Restart Activity
        val intent = intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(intent)
        finish()
    }
}
