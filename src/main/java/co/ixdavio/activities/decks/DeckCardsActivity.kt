/*
 * Shows one deck's cards in a swipe-to-refresh list and lets the user edit its boards, pick a
 * format, change the deck image, delete the deck and choose how cards are arranged and grouped.
 * The deck arrives in the launching intent and is handed with APIMgr to DeckCardsViewModel, whose
 * LiveData streams drive every screen update through the observers registered in onCreate. Edit
 * mode is kept in a local field, mirrored from the view model and also flipped directly by the
 * menu handlers, and invalidateOptionsMenu keeps the menu icons in step. Arrange and group options
 * are read from Preferences at creation, replaced by the options screen's result, saved back and
 * used for each reload.
 */
package co.ixdavio.activities.decks

import android.app.Activity
import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.activities.filters.DecksCardsOptionsActivity
import co.ixdavio.application.Application
import co.ixdavio.databinding.DeckCardsActivityBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.DeckFormat
import co.ixdavio.model.decks.Deck
import co.ixdavio.utilities.FilterUtils.DeckCardsArrangeBy
import co.ixdavio.utilities.FilterUtils.DeckCardsGroupBy
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.decks.DeckDataRecycleAdapter
import co.ixdavio.viewModels.DeckCardsViewModel
import co.ixdavio.viewModels.DeckCardsViewModelFactory
import co.ixdavio.views.DeckFormatSheet
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.intercom.android.sdk.Intercom
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Owns the screen; list contents come from the view model and are rendered by a
 * DeckDataRecycleAdapter rebuilt on each items emission.
 */
class DeckCardsActivity : AppCompatActivity() {
    companion object {
        const val DECK_KEY = "deckKey"
        const val DECK_IMAGE = "deckImage"

        const val BOARD_DATA_KEY = "boardData"
        const val DECK_IMAGE_CHANGE = 1
        /**
         * Request code matched in onActivityResult to recognise the options screen's result.
         */
        const val VIEW_OPTIONS = 1001
        /**
         * Count of rows kept below the add-board button: with 10 adapter items the button is
         * inserted at position 10 - 4 = 6.
         */
        const val POSITIONS_ABOVE_BOTTOM = 4
    }


    /**
     * Has no value until the view model's isEditMode first emits or a menu handler sets it;
     * reading it earlier throws IllegalStateException.
     */
    private var isEditMode by Delegates.notNull<Boolean>()
    private lateinit var binding: DeckCardsActivityBinding

    /**
     * Assigned only by the items observer, so menu handlers that touch it need at least one items
     * emission first.
     */
    lateinit var adapter: DeckDataRecycleAdapter
    private lateinit var deckCardsViewModel: DeckCardsViewModel
    lateinit var recyclerView: RecyclerView
    lateinit var newDeckNameHistory: String
    private lateinit var deck: Deck
    var buttonType: ButtonType = ButtonType.CANCEL_EDIT
    lateinit var api: APIMgr

    private lateinit var arrangeByOption: DeckCardsArrangeBy
    private lateinit var groupByOption: DeckCardsGroupBy
    private var deleteBoardMenuItem: MenuItem? = null
    private var editDeckMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")

        theme.applyStyle(R.style.IxdaVioTheme, true)

        binding = DeckCardsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        api = APIMgr.getInstance(this)

        // The pair holds the arrange option first and the group option second.
        val sortAndArrange = Preferences.getDeckCardsSortAndArrange(this)

        arrangeByOption = sortAndArrange.first
        groupByOption = sortAndArrange.second

        recyclerView = binding.deckCardsActivityList
        val layoutManager = LinearLayoutManager(this)
        val itemDecoration = SpacingItemDecorationDeckCards(50)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.layoutManager = layoutManager

        // The launching intent must carry a Deck under DECK_KEY; otherwise the !! throws.
        deck = intent.getParcelableExtra<Deck>(DECK_KEY)!!
        newDeckNameHistory = deck.name.toString()

        // The factory passes the API manager and this deck to the view model; ViewModelProvider
        // keeps the same instance across configuration changes.
        deckCardsViewModel = ViewModelProvider(this, DeckCardsViewModelFactory(api,deck)).get(
            DeckCardsViewModel::class.java)

        // invalidateOptionsMenu makes onPrepareOptionsMenu run again so the delete item and edit
        // icon follow the new mode.
        deckCardsViewModel.isEditMode.observe(this) { isEditMode = it; invalidateOptionsMenu(); }

        // Each emission builds a fresh adapter; the adapter still attached is told the edit mode
        // without resetting data before it is swapped out, and on the first emission there is none
        // yet.
        deckCardsViewModel.items.observe(this) { items ->
            adapter =
                DeckDataRecycleAdapter(
                    items,
                    recyclerView,
                    api,
                    deckCardsViewModel
                )
            (recyclerView.adapter as? DeckDataRecycleAdapter)?.setEditMode(isEditMode, resetData = false, deck = deck)
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
        }

        // The lambda's deck is the emitted one and shadows the field; a missing legality is sent
        // to loadLegalities as an empty string.
        deckCardsViewModel.currentDeck.observe(this) { deck ->
            lifecycleScope.launch {
                title = deck.name
                val newDeck = deck.legality?: ""
                val legalities = deckCardsViewModel.loadLegalities(deck,newDeck)

                withContext(Dispatchers.Main) {
                    // A null result leaves the deck overview row unchanged.
                    if (legalities != null) {
                        val deckAdapter = recyclerView.adapter as? DeckDataRecycleAdapter
                        deckAdapter?.updateDeckOverview(deck, newDeck, legalities)
                    }
                }
            }
        }

        deckCardsViewModel.showDeckFormatSheet.observe(this) {
            // Opens the sheet only when getContentIfNotHandled returns true; null or false does
            // nothing.
            if (it.getContentIfNotHandled() == true) {
                // The preselected format comes from the view model's newDeck legality, falling
                // back to DeckFormat.STANDARD when newDeck or its legality is null.
                val currentFormat = DeckFormat.fromString(deckCardsViewModel.newDeck.value?.legality ?: DeckFormat.STANDARD.value)
                val sheet = DeckFormatSheet.newInstance(listOf(currentFormat), deck)
                sheet.updatedDeckFormat(DeckFormat.values().toList())
                sheet.show(supportFragmentManager, "deckSheetTag")

                // When the sheet closes without a choice, newDeck stays null, legalities are still
                // loaded with an empty string, but the overview is not updated because
                // selectedFormat is null.
                sheet.onDismissListener = { selectedFormat ->
                    val newDeck = selectedFormat?.let { DeckFormat.getSerializedName(it) }

                    lifecycleScope.launch {
                        // Passes the deck from the intent, not the view model's newDeck, together
                        // with the chosen format name.
                        val legalities = deckCardsViewModel.loadLegalities(deck, newDeck ?: "")

                        withContext(Dispatchers.Main) {
                            val currentDeck = deckCardsViewModel.newDeck.value

                            if (legalities != null && selectedFormat != null && currentDeck!=null) {
                                val deckAdapter = recyclerView.adapter as? DeckDataRecycleAdapter
                                deckAdapter?.updateDeckOverview(currentDeck, newDeck ?: "", legalities)
                            }
                        }
                    }
                }
            }
        }

        deckCardsViewModel.selectedCard.observe(this) {
            // Copies the selected card's jsonId into the deck image before asking the view model
            // to persist it; a null card or jsonId throws here.
            deck.image = deckCardsViewModel.selectedCard.value?.jsonId!!
            deckCardsViewModel.updateDeckImage(deck)
        }

        deckCardsViewModel.deleteBoard.observe(this) {  it ->
            it.getContentIfNotHandled()?.let {booleanResult->
                if (booleanResult)
                    // Removes a board only when the event is true and boardToDelete currently has
                    // a value.
                    deckCardsViewModel.boardToDelete.value?.let { board -> adapter.removeBoard(board) }
            }
        }

        deckCardsViewModel.addBoard.observe(this) {  it ->
            it.getContentIfNotHandled()?.let {booleanResult->
                if (booleanResult) {
                    // Both the board and its target index must be present, or nothing is added.
                    deckCardsViewModel.boardToAdd.value?.let { boardToAdd->
                        deckCardsViewModel.boardToAddIndex.value?.let{ index->
                        adapter.addBoard(boardToAdd, deck, index)}
                    }
                }

            }

        }


        deckCardsViewModel.isLoading.observe(this) { it ->
            binding.deckCardsActivitySwipe.isRefreshing = it
        }

        binding.deckCardsActivitySwipe.setColorSchemeResources(
            R.color.dark_purple,
            R.color.dark_purple,
            R.color.dark_purple,
            R.color.dark_purple,
        )

        // Pull-to-refresh reloads with whatever arrange and group options are currently selected.
        binding.deckCardsActivitySwipe.setOnRefreshListener {
            deckCardsViewModel.loadData(deck, arrangeByOption, groupByOption)
        }

        title = deck.name ?: ""

        // Initial load; the spinner follows isLoading until it finishes.
        deckCardsViewModel.loadData(deck, arrangeByOption, groupByOption)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so later reads of intent see the newest one, not the original
        // launch intent.
        setIntent(intent)
    }

    /**
     * Returns the search text only for ACTION_SEARCH intents; any other action gives null.
     */
    private fun queryFromIntent(intent: Intent): String? {

        // Process the search query based on the intent action
        return if (Intent.ACTION_SEARCH == intent.action) {
            intent.getStringExtra(SearchManager.QUERY) // Get the search query from the intent
        } else {
            null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.deck_cards, menu)

        return true
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            VIEW_OPTIONS -> {
                // Both extras are expected whenever the result is OK; a missing one makes the
                // non-null cast throw.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Retrieve the data from the result Intent
                    arrangeByOption = data.getSerializableExtra("EXTRA_ARRANGE_BY") as DeckCardsArrangeBy
                    groupByOption = data.getSerializableExtra("EXTRA_GROUP_BY") as DeckCardsGroupBy

                    // Save the selected options to preferences
                    Preferences.saveDeckCardsSortAndArrange(this, arrangeByOption, groupByOption)
                    // Reloads after saving so the list reflects the new options immediately.
                    deckCardsViewModel.loadData(deck, arrangeByOption, groupByOption)
                }
            }
        }
    }



    override fun onStart() {
        super.onStart()
        Logger.i("onStart")
    }

    override fun onResume() {
        super.onResume()
        Logger.i("onResume")
        // Allows Intercom in-app messages to appear while this screen is in front.
        Intercom.client().setInAppMessageVisibility(Intercom.VISIBLE)
        (application as Application).activityOnResume(this)
    }

    override fun onPause() {
        super.onPause()
        Logger.i("onPause")
        (application as Application).activityOnPause(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Stores the menu items so the home handler can reset the edit icon without a menu pass;
        // delete is visible only in edit mode.
        deleteBoardMenuItem = menu?.findItem(R.id.deleteBoard)
        deleteBoardMenuItem?.isVisible = isEditMode

        editDeckMenuItem = menu?.findItem(R.id.editDeck)

        if (isEditMode)
            editDeckMenuItem?.setIcon(R.drawable.tick_light)
        else
            editDeckMenuItem?.setIcon(R.drawable.pencil)

        return super.onPrepareOptionsMenu(menu)
    }




    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // In edit mode, Home cancels the edit instead of leaving; otherwise the screen closes
            // with RESULT_CANCELED and the deck uuid under DECK_IMAGE.
            android.R.id.home -> {
                buttonType = ButtonType.CANCEL_EDIT

                if (isEditMode) {
                    isEditMode = false
                    deckCardsViewModel.deckEditCanceled()
                    adapter.removeBoardButton()
                    (recyclerView.adapter as? DeckDataRecycleAdapter)?.setEditMode(isEditMode, resetData = true, deck = deck)

                    // Passing 0 restores the theme's default up indicator in place of the cross
                    // shown during editing.
                    supportActionBar?.setHomeAsUpIndicator(0)
                    editDeckMenuItem?.setIcon(R.drawable.pencil)
                } else {

                    val returnIntent = Intent()
                    returnIntent.putExtra(DECK_IMAGE, deck.uuid)
                    setResult(Activity.RESULT_CANCELED, returnIntent)
                    finish()
                }
                return true
            }

            // Asks for confirmation first; on confirm the dialog closes right away while the
            // delete request runs, and the screen finishes only from onSuccess.
            R.id.deleteBoard -> {
                val alertDialogBuilder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setTitle(getString(R.string.delete_deck_dialog_title))
                    .setMessage(getString(R.string.delete_deck_dialog_message))
                    .setPositiveButton(getString(R.string.delete_deck_dialog_positive_button)) { dialog, _ ->
                        api.deleteDeck(deck.uuid,object : APIMgr.APIPayloadCallback<JSONObject> {
                            override fun onSuccess(response: JSONObject) {
                                finish()
                            }
                            // On error the screen stays open and the user sees nothing further.
                            override fun onError(error: String) {
                            }
                        })
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.delete_deck_dialog_negative_button)) { dialog, _ ->
                        dialog.dismiss()
                    }

                val alertDialog = alertDialogBuilder.create()
                alertDialog.show()
                return true
            }

            // Toggles edit mode: leaving it saves through the view model and removes the add-board
            // button, entering it inserts that button and swaps in tick and cross icons.
            R.id.editDeck -> {
                buttonType = ButtonType.SAVE_EDIT

                if (isEditMode) {
                    isEditMode = false
                    deckCardsViewModel.deckSaved()
                    adapter.removeBoardButton()

                    item.setIcon(R.drawable.pencil)
                    supportActionBar?.setHomeAsUpIndicator(0)
                } else {
                    isEditMode = true

                    // With an empty list no add-board button is inserted.
                    if (adapter.itemCount > 0) {
                        val addBoardPosition = adapter.itemCount - POSITIONS_ABOVE_BOTTOM
                        adapter.addBoardButton(addBoardPosition, deck)
                    }

                    item.setIcon(R.drawable.tick_light)
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.cross_light)
                }

                (recyclerView.adapter as? DeckDataRecycleAdapter)?.setEditMode(isEditMode, resetData = false, deck = deck)
                return true
            }

            // Opens the options screen seeded with the current choices; its result comes back
            // under VIEW_OPTIONS.
            R.id.sortDeck -> {

                val intent = DecksCardsOptionsActivity.newIntent(this, arrangeByOption, groupByOption)
                startActivityForResult(intent, VIEW_OPTIONS)
                return true
            }
        }

        // Items not handled above, if any, fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

}
