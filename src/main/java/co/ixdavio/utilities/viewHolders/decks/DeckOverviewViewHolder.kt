/*
 * Shows the deck header, with artwork, name, format and a count of legality issues, and switches
 * between a read-only layout and an edit layout as the view model's edit mode changes. bind stores
 * the item first, because every helper it then calls reads overviewView. Holders are rebound, so
 * the helpers detach the observer and text watcher from the previous bind before attaching new
 * ones. Image loading is skipped when the same image is already shown. Name edits reach the view
 * model through the text watcher, and the legality button opens the format screen with the current
 * legalities.
 */
package co.ixdavio.utilities.viewHolders.decks

import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.activities.decks.DecksFormatActivity
import co.ixdavio.databinding.DeckCardsOverviewBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.DeckFormat
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.model.decks.DeckLegalities
import co.ixdavio.viewModels.DeckCardsViewModel

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.Serializable

class DeckOverviewViewHolder(
    val binding: DeckCardsOverviewBinding,
    apiMgr: APIMgr,
    val deckCardsViewModel: DeckCardsViewModel
    ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set after the first image load; together with the image view's tag, it lets loadImage skip
     * reloading an unchanged image.
     */
    var hasSetData : Boolean = false
    lateinit var overviewView: DataModelDeckCards.Overview
    private var textWatcher : TextWatcher? = null
    private var editModeObserver : Observer<Boolean>? = null

    /**
     * Changes only the stored item; the format text and issue count on screen refresh on the next
     * bind.
     */
    fun updateFormatLegality(newFormatLegality: String, deckLegalities: DeckLegalities) {
        overviewView.deckResponse.deck?.legality = newFormatLegality
        overviewView.deckLegalities = deckLegalities
    }

    fun bind(item: DataModelDeckCards.Overview) {
        overviewView = item
        observeEditMode()
        loadImage()
        manageDeckNameTextWatcher()
        setDeckType()
        setTotalIssues()

        binding.deckLegalityButton.setOnClickListener {
            val intent = Intent(itemView.context, DecksFormatActivity::class.java).apply {
                // The legalities are sent as Serializable and the deck as Parcelable, so these
                // casts throw if the types don't implement those interfaces.
                putExtra("deckLegalities", overviewView.deckLegalities as Serializable)
                putExtra("deckFormat", overviewView.deckResponse.deck?.legality)
                putExtra("mainBoardCards", 0)
                putExtra("deckKey", overviewView.deckResponse.deck as Parcelable?)
            }

            this.itemView.context.startActivity(intent)
        }
    }

    // Helpers
    // region

    private fun observeEditMode() {
        // Removes the observer from the previous bind so that a recycled holder doesn't stack
        // observers on isEditMode.
        editModeObserver?.let { deckCardsViewModel.isEditMode.removeObserver(it) }
        val observer = Observer<Boolean> { isEditMode ->
            if (isEditMode) {
                binding.overviewDeckName.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    isClickable = true
                    setBackgroundResource(android.R.drawable.editbox_background);
                }

                binding.deckTypeDropDown.visibility = View.VISIBLE
                binding.overviewDeckNameText.visibility = View.GONE
                binding.overviewDeckName.visibility = View.VISIBLE

                binding.changeDeckFormat.setOnClickListener {
                    deckCardsViewModel.changeDeckFormat()
                }
            } else {
                binding.overviewDeckName.apply {
                    isFocusable = false
                    isFocusableInTouchMode = false
                    isClickable = false
                    background = null
                }

                binding.deckTypeDropDown.visibility = View.GONE
                binding.overviewDeckNameText.text = overviewView.deckResponse.deck?.name
                binding.overviewDeckNameText.visibility = View.VISIBLE
                binding.overviewDeckName.visibility = View.GONE

                binding.changeDeckFormat.setOnClickListener(null)
            }
        }
        editModeObserver = observer
        // Uses the item view's context as the lifecycle owner, so that context must be a
        // LifecycleOwner or the cast throws.
        deckCardsViewModel.isEditMode.observe(itemView.context as LifecycleOwner, observer)
    }

    private fun loadImage() {
        val imageUrl = "https://images.ixdavio.co/card_art_hq/${overviewView.deckResponse.deck?.image}.jpg"

        // Reloads unless data was set before and the tag already holds this URL; for example,
        // rebinding the same deck skips the request, while a different image key starts a new
        // load.
        if (!(hasSetData && imageUrl == binding.overviewDeckImageView.tag)) {
            binding.overviewDeckImageView.tag = imageUrl
            Picasso.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.deck_filler)
                .into(binding.overviewDeckImageView, object : Callback {
                    override fun onSuccess() {
                        // nothing
                    }

                    override fun onError() {
                        // nothing
                    }
                })

            hasSetData = true
        }
    }

    private fun manageDeckNameTextWatcher() {
        // The old watcher is detached before setText, so filling the field with the stored name
        // doesn't send a name change to the view model.
        textWatcher?.let { binding.overviewDeckName.removeTextChangedListener(it) }
        binding.overviewDeckName.setText(overviewView.deckResponse.deck?.name)

        binding.overviewDeckNameText.text = overviewView.deckResponse.deck?.name

        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Newlines are stripped to keep the name on one line; replacing the Editable calls
                // this method again with the clean text, where the check is false, so the
                // recursion stops after one level.
                val cleanString = s.toString().replace("\n", "")
                if (s.toString() != cleanString) {
                    s.replace(0, s.length, cleanString)
                }
                // Keeps the read-only label in step with the edit field.
                binding.overviewDeckNameText.setText(cleanString)
                deckCardsViewModel.changeDeckName(cleanString)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }

        binding.overviewDeckName.addTextChangedListener(textWatcher)
    }

    /**
     * Does nothing when the deck or its legality is null, which leaves the previous text in place
     * on a recycled holder.
     */
    private fun setDeckType() {
        overviewView.deckResponse.deck?.legality?.let { legality ->
            val deckFormat = DeckFormat.fromString(legality)
            binding.overviewDeckType.setText(deckFormat.displayValue)
        }
    }

    /**
     * Sums the errors across all formats; for example, formats with 2 and 1 errors give 3, and the
     * plural resource picks the form for that count and inserts the number.
     */
    private fun setTotalIssues() {
        var totalErrors = 0
        overviewView.deckLegalities.deckLegalities.values.forEach {
            totalErrors += it.errors.size
        }

        val statusMessage = itemView.context.resources.getQuantityString(R.plurals.deck_issues, totalErrors, totalErrors)
        binding.legalityNumberOfIssues.setText(statusMessage)
    }
    // endregion
}
