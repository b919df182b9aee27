package co.ixdavio.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.database.AppDatabase
import co.ixdavio.databinding.ActivityStagingBinding
import co.ixdavio.databinding.MatchSelectorHeaderBinding
import co.ixdavio.databinding.StagedCardCountTextBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.MatchSet
import co.ixdavio.model.Rarity
import co.ixdavio.model.StagedCardItem
import co.ixdavio.model.StagedCardModel
import co.ixdavio.model.StagedCardWithMatches
import co.ixdavio.model.User
import co.ixdavio.model.priceString
import co.ixdavio.repository.StagedCardRepository
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.SlideOnTouchListener
import co.ixdavio.utilities.ToastUtil
import kotlinx.coroutines.launch

/**
 * The cards staged by scanning. A tap chooses the card's set among its match sets, a long press
 * starts selecting cards to edit together, and a slide duplicates (right) or deletes (left) a card.
 */
class StagingActivity : AppCompatActivity() {

    enum class Mode {
        SLIDE, PRINTING, EDIT
    }

    companion object {
        private const val REQUEST_EDIT = 1
    }

    private lateinit var binding: ActivityStagingBinding
    private lateinit var matchHeader: MatchSelectorHeaderBinding
    private lateinit var selectedCountText: StagedCardCountTextBinding
    private lateinit var database: AppDatabase
    private lateinit var repository: StagedCardRepository
    private lateinit var api: APIMgr

    private val adapter = RecycleAdapter()
    private val slideListener = SlideOnTouchListener()

    private var mode = Mode.SLIDE

    // Every staged card, in list order.
    private var items = listOf<StagedCardItem>()

    // One row per match set of the card whose set is being chosen.
    private var setItems = listOf<StagedCardItem>()

    // Keyed by json_id, kept so rows built later show prices already fetched.
    private var priceMap: Map<String, Int>? = null
    private var foilPriceMap: Map<String, Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStagingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        database = AppDatabase.getInstance(this)
        repository = StagedCardRepository(database)
        api = APIMgr.getInstance(this)

        matchHeader = MatchSelectorHeaderBinding.inflate(layoutInflater, binding.stagingHeader, true)
        selectedCountText = StagedCardCountTextBinding.inflate(layoutInflater, binding.stagingHeader, true)

        binding.stagingList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.stagingList.adapter = adapter
        binding.stagingList.itemAnimator = null
        binding.stagingList.addOnItemTouchListener(slideListener)

        // The duplicated card's row bounces back; a deleted card's row slides out.
        slideListener.leftAnimation = SlideOnTouchListener.SlideAnimation.BOUNCE_BACK
        slideListener.slideActionAvailable = { _, _ -> mode == Mode.SLIDE }
        slideListener.onActionPerformed = { index, direction ->
            (adapter.getItem(index) as? StagedCardItem)?.let { item ->
                lifecycleScope.launch {
                    when (direction) {
                        SlideOnTouchListener.SlideDirection.LEFT -> repository.cloneStagedCard(item.data.stagedCard.id)
                        SlideOnTouchListener.SlideDirection.RIGHT -> database.stagedCardDao().delete(item.data.stagedCard)
                    }
                    loadStagedCards()
                }
            }
        }

        binding.stagingEmptyMsg.text = "No cards staged"
        binding.priceSpinner.visibility = View.GONE
        binding.nextBar.actionProgressBar.visibility = View.GONE
        binding.nextBar.buttonContainer.setOnClickListener {
            if (mode == Mode.EDIT) {
                editSelected()
            } else {
                startActivity(StagingTagsActivity.newIntent(this))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadStagedCards()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back leaves set choosing or selecting first.
        if (mode != Mode.SLIDE) {
            setMode(Mode.SLIDE)
        } else {
            super.onBackPressed()
        }
    }

    fun setMode(mode: Mode) {
        this.mode = mode
        if (mode != Mode.EDIT) {
            items.forEach { it.selected = false }
        }
        val shown = if (mode == Mode.PRINTING) setItems else items
        shown.forEach { it.mode = mode }
        adapter.setItems(shown)
        updateView()
    }

    /**
     * In SLIDE mode lists the item's match sets to choose from; in PRINTING mode makes the item's
     * set the card's selected one.
     */
    fun selectSet(item: StagedCardItem) {
        when (mode) {
            Mode.SLIDE -> {
                setItems = item.data.matchSets.map { matchSet ->
                    val data = item.data.clone().also { it.selectedMatchSet = matchSet }
                    StagedCardItem(this, data, priceMap, foilPriceMap)
                }
                setMode(Mode.PRINTING)
            }
            Mode.PRINTING -> {
                val matchSet = item.data.selectedMatchSet ?: return
                val stagedCard = item.data.stagedCard
                stagedCard.selectedMatchSetId = matchSet.id
                stagedCard.collectorNumber = matchSet.collectorNumber
                stagedCard.rarity = Rarity.fromCode(matchSet.rarity)
                lifecycleScope.launch {
                    database.stagedCardDao().update(stagedCard)
                    loadStagedCards()
                }
            }
            Mode.EDIT -> {}
        }
    }

    fun updateView() {
        val currencyCode = User.retrieve(this)?.currencyCode ?: "USD"
        val selectedCount = items.count { it.selected }

        binding.stagedTotalsLeft.text = "${items.size} cards"
        binding.stagedTotalsRight.text = items.sumOf { it.price ?: 0 }.priceString(currencyCode)
        binding.stagingEmptyMsg.isVisible = items.isEmpty()

        binding.stagingHeader.isVisible = mode != Mode.SLIDE
        matchHeader.root.isVisible = mode == Mode.PRINTING
        matchHeader.titleLabel.text = setItems.firstOrNull()?.data?.stagedCard?.name ?: ""
        matchHeader.countsLabel.text = "${setItems.size} sets"
        selectedCountText.root.isVisible = mode == Mode.EDIT
        selectedCountText.root.text = "$selectedCount selected"

        binding.nextBar.root.isVisible = mode != Mode.PRINTING && items.isNotEmpty()
        binding.nextBar.actionLabel.text = if (mode == Mode.EDIT) "Edit" else "Next"
        binding.nextBar.buttonContainer.isEnabled = mode != Mode.EDIT || selectedCount > 0
    }

    private fun loadStagedCards() {
        lifecycleScope.launch {
            val cards = database.stagedCardDao().getAllStagedCardsWithMatches()
            items = cards.map { StagedCardItem(this@StagingActivity, it, priceMap, foilPriceMap) }
            setMode(Mode.SLIDE)
            loadPrices(cards)
        }
    }

    /**
     * Fetches prices for every match set, so the sets to choose from show theirs too.
     */
    private fun loadPrices(cards: List<StagedCardWithMatches>) {
        val jsonIds = cards.flatMap { card -> card.matchSets.map { it.jsonId } }.distinct()
        if (jsonIds.isEmpty()) return

        binding.priceSpinner.visibility = View.VISIBLE
        api.getPrices(jsonIds, object : APIMgr.APIPayloadCallback<APIMgr.PriceCheckPayload> {
            override fun onSuccess(payload: APIMgr.PriceCheckPayload) {
                binding.priceSpinner.visibility = View.GONE
                priceMap = payload.prices
                foilPriceMap = payload.foilPrices
                (items + setItems).forEach {
                    it.priceMap = payload.prices
                    it.foilPriceMap = payload.foilPrices
                    it.updateItem()
                }
                adapter.notifyDataSetChanged()
                updateView()
            }

            override fun onError(error: String) {
                binding.priceSpinner.visibility = View.GONE
                ToastUtil.showToast(this@StagingActivity, error)
            }
        })
    }

    private fun editSelected() {
        val indices = items.indices.filter { items[it].selected }
        if (indices.isEmpty()) return

        val intent = Intent(this, StagedCardActivity::class.java)
            .putExtra("indices", indices.toIntArray())
            .putExtra("cards", indices.map { StagedCardModel.fromStagedCard(items[it].data) }.toTypedArray())
        startActivityForResult(intent, REQUEST_EDIT)
    }

    /**
     * Applies the edited cards to the database. Rows are found by each card's roomID, which stays
     * valid even if this screen was recreated meanwhile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_EDIT || resultCode != RESULT_OK || data == null) return

        val cards = data.getSerializableExtra("cards") as Array<StagedCardModel>
        val deleted = data.getBooleanExtra("deleted", false)
        lifecycleScope.launch {
            val stagedCardDao = database.stagedCardDao()
            val matchSetDao = database.matchSetDao()
            for (model in cards) {
                val stagedCard = stagedCardDao.find(model.roomID) ?: continue
                if (deleted) {
                    stagedCardDao.delete(stagedCard)
                    continue
                }
                if (model.setsChanged) {
                    // The chosen printing becomes the selected match set, reusing one the card has.
                    model.selectedMatchSetId =
                        matchSetDao.getMatchSetsForStagedCard(stagedCard.id).firstOrNull { it.jsonId == model.jsonID }?.id
                            ?: matchSetDao.insert(MatchSet.fromStagedCardModel(model, stagedCard.id))
                }
                stagedCard.applyModel(model)
                stagedCardDao.update(stagedCard)
            }
            loadStagedCards()
        }
    }
}
