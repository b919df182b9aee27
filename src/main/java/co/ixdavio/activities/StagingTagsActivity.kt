/*
 * Lets the user choose tags and upload every staged card with them, then reports the outcome in a
 * dialog and closes. A tap on the send bar moves the screen to PROGRESS, loads the staged cards
 * from the database and hands them to sendCards. sendCards calls the API, then flags or deletes
 * the staged cards and shows a summary. onResume restores locally saved tags and fetches the
 * user's tags from the server. onPause writes the chosen tags back, and both steps go through one
 * shared mutex so a read never overlaps a write.
 */
package co.ixdavio.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import co.ixdavio.R
import co.ixdavio.database.AppDatabase
import co.ixdavio.databinding.ActivityStagingTagsBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.StagedCardWithMatches
import co.ixdavio.model.Tag
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.ToastUtil
import co.ixdavio.views.UpgradeView
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Registers as the upgrade view's listener so that a user update restarts this screen.
 */
class StagingTagsActivity : AppCompatActivity(), UpgradeView.OnUserUpdateListener {
    /**
     * NORMAL accepts a send tap, PROGRESS blocks back and home navigation, and COMPLETE shows a
     * tick once the upload has succeeded.
     */
    private enum class ActionBarState {
        NORMAL, PROGRESS, COMPLETE
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, StagingTagsActivity::class.java)

        // Shared by every instance, as a closing screen's write can overlap the next one's read.
        private val tagsMutex = Mutex()
    }

    private lateinit var binding: ActivityStagingTagsBinding
    lateinit var api: APIMgr
    private lateinit var database: AppDatabase

    /**
     * Each assignment rewrites the send bar views before storing the value, so assigning the same
     * state again repeats that view work. PROGRESS also stops tag editing and moving tags out of
     * the existing list.
     */
    private var actionBarState: ActionBarState = ActionBarState.NORMAL
        set(value) {
            when (value) {
                ActionBarState.NORMAL -> {
                    binding.sendBar.actionImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cloud_upload))
                    binding.sendBar.actionLabel.visibility = View.VISIBLE
                    binding.sendBar.actionImage.visibility = View.VISIBLE
                    binding.sendBar.actionProgressBar.visibility = View.GONE
                }
                ActionBarState.PROGRESS -> {
                    binding.tagContainer.isEditable = false
                    binding.existingTagContainer.onTagClicked = null
                    binding.sendBar.actionLabel.text = "Adding Cards..."
                    binding.sendBar.actionLabel.visibility = View.VISIBLE
                    binding.sendBar.actionImage.visibility = View.GONE
                    binding.sendBar.actionProgressBar.visibility = View.VISIBLE
                }
                ActionBarState.COMPLETE -> {
                    binding.sendBar.actionImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tick_light))
                    binding.sendBar.actionLabel.visibility = View.GONE
                    binding.sendBar.actionImage.visibility = View.VISIBLE
                    binding.sendBar.actionProgressBar.visibility = View.GONE
                }
            }
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        database = AppDatabase.getInstance(this)
        binding = ActivityStagingTagsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        api = APIMgr.getInstance(this)

        binding.tagContainer.showUpgrade = false
        binding.existingTagContainer.showUpgrade = false
        binding.tagContainer.isEditable = true

        // The second upgrade button opens the same upgrade dialog.
        binding.existingTagContainer.binding.upgradeView.binding.upgradeBtn2.setOnClickListener{
            binding.existingTagContainer.binding.upgradeView.openUpgradeDialog()
        }
        binding.existingTagContainer.binding.upgradeView.userUpdateListener = this

        binding.existingTagContainer.placeholderText = resources.getString(R.string.no_existing_tags_placeholder)
        binding.sendBar.actionLabel.text = resources.getString(R.string.action_send)

        // Only a tap in NORMAL starts a send. The state becomes PROGRESS before the coroutine
        // starts, so a second quick tap is ignored.
        binding.sendBar.buttonContainer.setOnClickListener {
            if (actionBarState == ActionBarState.NORMAL) {
                actionBarState = ActionBarState.PROGRESS
                lifecycleScope.launch {
                    val stagedCards = database.stagedCardDao().getAllStagedCardsWithMatches()
                    // The chosen tags are read after the database query returns, so the upload
                    // uses whatever tags are selected at that moment.
                    sendCards(stagedCards, binding.tagContainer.tags)
                }
            }
        }

        // A property initializer does not run the setter, so this assignment is what first applies
        // the NORMAL views.
        actionBarState = ActionBarState.NORMAL
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While an upload is in progress, home returns false without finishing the screen.
        if (item.itemId ==  android.R.id.home) {
            if (actionBarState != ActionBarState.PROGRESS) {
                finish()
                return true
            }
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        lifecycleScope.launch {
            // Taking the lock waits for any pending onPause write, which deletes and then inserts.
            // Without it, the read could land between those two steps and see an empty table.
            val savedTags = tagsMutex.withLock { database.tagDao().getAllTags() }
            binding.tagContainer.tags = savedTags
        }

        // A tag tapped in the chosen list goes back to the existing list only if its hashTag
        // matches one of the user's server tags.
        binding.tagContainer.onTagClicked = {
            if (binding.tagContainer.userTags.any { tag -> tag.hashTag == it }) {
                binding.existingTagContainer.addTagPill(it)
            }
        }
        // Moves a tag from the existing list to the chosen list. Once the existing list is empty,
        // its placeholder text changes.
        binding.existingTagContainer.onTagClicked = {
            binding.tagContainer.addTagPill(it)
            binding.existingTagContainer.removeTagPill(it)

            if (binding.existingTagContainer.tags.isEmpty()) {
                binding.existingTagContainer.placeholderText = resources.getString(R.string.no_existing_tags_left_placeholder)
            }
        }

        // Both the user tag list and the existing tag list get the same payload, so the existing
        // list is rebuilt from the server on every resume.
        api.getUserTags(object : APIMgr.APIPayloadCallback<ArrayList<Tag>> {
            override fun onSuccess(payload: ArrayList<Tag>) {
                binding.tagContainer.userTags = payload
                binding.existingTagContainer.tags = payload
            }

            override fun onError(message: String) {
                ToastUtil.showToast(this@StagingTagsActivity, message)
            }
        })
    }

    override fun onPause() {
        // The tags are captured before launching, so the write uses this snapshot. NonCancellable
        // lets the write finish even if the lifecycle scope is cancelled because the screen is
        // being destroyed.
        val currentTags = binding.tagContainer.tags
        lifecycleScope.launch(NonCancellable) {
            tagsMutex.withLock {
                // Deleting and then inserting replaces the whole saved set, and the mutex keeps
                // onResume from reading it halfway through.
                database.tagDao().deleteAll()
                database.tagDao().insertAll(currentTags)
            }
        }
        super.onPause()
    }

    override fun onBackPressed() {
        // Back presses are swallowed while an upload is in progress.
        if (actionBarState != ActionBarState.PROGRESS) {
            super.onBackPressed()
        }
    }

    /**
     * Finishes and restarts with the same intent, so the screen reloads for the updated user.
     */
    override fun onUserUpdated() {
        intent.let {
            finish()
            startActivity(it)
        }
    }

    private fun sendCards(payload: List<StagedCardWithMatches>, tags: List<Tag>) {
        // This sets PROGRESS again, even though the tap handler has already done so.
        actionBarState = ActionBarState.PROGRESS
        api.addCards(payload, tags, object: APIMgr.APIPayloadCallback<APIMgr.AddRemoveCardPayload>{
            override fun onSuccess(response: APIMgr.AddRemoveCardPayload) {
                actionBarState = ActionBarState.COMPLETE

                // Each card's selected match set jsonId is checked against these failed ids.
                val addedFailed = response.failedJsonIds
                // This is the total number of cards sent, not the number that succeeded; the
                // dialog subtracts the failures.
                val addedCount = payload.size
                lifecycleScope.launch {
                    // A card with no selected match set is left staged. A card whose match set
                    // failed is marked failed and kept. Any other card is removed from staging.
                    payload.forEach {
                        val matchSetId = it.selectedMatchSet?.id
                        if (matchSetId != null) {
                            val matchSet = database.matchSetDao().find(matchSetId)
                            if (addedFailed.contains(matchSet?.jsonId)) {
                                matchSet?.failed = true
                                if (matchSet != null) {
                                    database.matchSetDao().update(matchSet)
                                }
                            } else {
                                database.stagedCardDao().delete(it.stagedCard)
                            }
                        }
                    }
                }

                val allCardsAdded = addedFailed.isEmpty()
                val cardFailsCount = addedFailed.size
                val tagCount = tags.size
                // Tag failures are fixed at zero, so the tag sentence always reports every tag as
                // applied.
                val tagFailCount = 0

                // For example, 5 cards with 2 failures gives the partial title and a card message
                // formatted with 3 and 5.
                showConfirmationMessage(addedCount, cardFailsCount, tagCount, tagFailCount) {
                    // The saved tags are kept when any card failed, so a retry starts with the
                    // same tags.
                    if (allCardsAdded) {
                        clearTags()
                    }

                    finish()
                }
            }

            override fun onError(message: String) {
                // An error resets the bar, but dismissing the dialog still closes the screen.
                actionBarState = ActionBarState.NORMAL

                // report error on upload card entry and leave activity
                val failTitle = resources.getString(R.string.staging_fail_title)
                showConfirmationMessage(failTitle, message) {
                    finish()
                }

                Logger.w(message)
            }
        })
    }

    /**
     * Clearing the view as well means the onPause write that follows stores an empty list instead
     * of putting the old tags back.
     */
    private fun clearTags() {
        lifecycleScope.launch {
            database.tagDao().deleteAll()
        }
        binding.tagContainer.tags = listOf()
    }

    private fun showConfirmationMessage(
        totalCards: Int,
        cardFails: Int,
        totalTags: Int,
        tagFails: Int,
        onDismiss: () -> Unit
    ) {
        // The title is partial if either cards or tags failed.
        val successTitle = resources.getString(if (cardFails == 0 && tagFails  == 0) R.string.success_title else R.string.success_title_partial)

        val cardSuccessMsg =
            if (cardFails > 0)
                // totalCards picks the plural form, and the format arguments are the success count
                // and the total.
                resources.getQuantityString(R.plurals.success_partial_cards_added, totalCards, totalCards - cardFails, totalCards)
            else
                resources.getQuantityString(R.plurals.success_all_cards_added, totalCards, totalCards)

        val tagSuccessMsg =
            if (tagFails > 0)
                resources.getQuantityString(R.plurals.success_partial_tags_applied, totalTags, totalTags - tagFails, totalTags)
            else
                resources.getQuantityString(R.plurals.success_all_tags_applied, totalTags, totalTags)

        // The tag sentence is added only when at least one tag was chosen.
        val successMsg = if (totalTags > 0) "$cardSuccessMsg $tagSuccessMsg" else cardSuccessMsg
        showConfirmationMessage(successTitle, successMsg, onDismiss)
    }

    private fun showConfirmationMessage(title: String, message: String, onDismiss: () -> Unit) {
        // Nothing is shown while the screen is finishing, and in that case onDismiss never runs.
        if (!isFinishing) {
            // The dialog cannot be cancelled, so only the OK button dismisses it, and that button
            // calls onDismiss.
            AlertDialog.Builder(this)
                .setTitle(title).setMessage(message)
                .setPositiveButton(resources.getString(R.string.okay)) { _dialog, _which -> onDismiss() }
                .setCancelable(false)
                .create()
                .show()
        }
    }
}
