package co.ixdavio.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import co.ixdavio.databinding.ActivityCardBinding
import co.ixdavio.model.BaseCard
import co.ixdavio.model.Language
import co.ixdavio.model.Printing
import co.ixdavio.utilities.ToastUtil
import co.ixdavio.viewModels.CardViewModel
import co.ixdavio.views.ConditionSheet
import co.ixdavio.views.InfoView
import co.ixdavio.views.LanguageSheet
import co.ixdavio.views.UpgradeView

/**
 * Shows one card, or a group of cards edited together, from the subclass's view model. loadCards
 * fills the view model; finishWithResult hands the outcome back to the screen that opened this one.
 */
abstract class BaseCardActivity<T : BaseCard> : AppCompatActivity(), UpgradeView.OnUserUpdateListener {

    companion object {
        private const val REQUEST_PRINTING = 1
        private const val UNSELECTABLE_ALPHA = 0.4f
    }

    abstract val viewModel: CardViewModel<T>

    protected lateinit var binding: ActivityCardBinding

    // Set once the user has been read again after the upgrade dialog closed.
    private var subscriptionEvent = false

    // True while the tag container is filled from the view model, so its callbacks are ignored.
    private var settingTags = false

    abstract fun loadCards()

    abstract fun finishWithResult(deleted: Boolean, subscriptionEvent: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.printedNameInfo.title = "Printed Name"
        binding.multiCardNameInfo.title = "Cards"
        binding.setInfo.title = "Set"
        binding.multiCardSetInfo.title = "Sets"
        binding.collectorsNumberInfo.title = "Collector Number"
        binding.conditionInfo.title = "Condition"
        binding.languageInfo.title = "Language"
        binding.copiesInfo.title = "Copies"
        binding.priceInfo.title = "Price"
        binding.timeInfo.title = "Added"
        binding.tagInfo.title = "Tags"

        // Price and time show only once the view model gives them.
        binding.priceInfo.isVisible = false
        binding.timeInfo.isVisible = false

        binding.tagInfo.isVisible = viewModel.allowTags
        binding.tagContainer.isVisible = viewModel.allowTags
        binding.tagContainer.binding.upgradeView.userUpdateListener = this
        binding.tagContainer.onTagAdded = { onTagsChanged() }
        binding.tagContainer.onTagDeleted = { onTagsChanged() }

        binding.conditionInfo.setOnClickListener {
            if (isSelectable(it)) showConditionSheet()
        }
        binding.languageInfo.setOnClickListener {
            if (isSelectable(it)) viewModel.languageSheet.value = Unit
        }
        binding.printingsButtonOverlay.setOnClickListener { openPrintings() }
        binding.removeBtn.setOnClickListener { viewModel.delete() }
        binding.foilBtn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != viewModel.foil.value) viewModel.setFoil(isChecked)
        }

        viewModel.init(this)
        loadCards()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.title.observe(this) { title = it }
        viewModel.showPrintedTitle.observe(this) { binding.printedNameInfo.isVisible = it }
        viewModel.printedTitle.observe(this) { binding.printedNameInfo.info = it.orEmpty() }
        viewModel.cardNames.observe(this) {
            binding.multiCardNameInfo.listView = ListPrintingsAndSetsDisplay(it, type = PrintingsAndSetsDisplayType.NAME)
            binding.multiCardNameInfo.isVisible = it.size > 1
        }
        viewModel.copies.observe(this) { binding.copiesInfo.info = it.toString() }
        viewModel.price.observe(this) {
            binding.priceInfo.info = it
            binding.priceInfo.isVisible = true
        }
        viewModel.time.observe(this) {
            binding.timeInfo.info = it
            binding.timeInfo.isVisible = true
        }
        viewModel.errorMessage.observe(this) { ToastUtil.showToast(this, it) }
        viewModel.conditionLabel.observe(this) { binding.conditionInfo.info = it }
        viewModel.languageLabel.observe(this) { binding.languageInfo.info = it }
        viewModel.collectorNumberLabel.observe(this) { binding.collectorsNumberInfo.info = it.orEmpty() }
        viewModel.printingLabel.observe(this) { binding.setInfo.info = it }
        viewModel.setIcon.observe(this) { binding.setInfo.image = it }
        // Several sets are listed; a single set (or a newly chosen printing) shows in setInfo.
        viewModel.printingInfo.observe(this) {
            binding.multiCardSetInfo.listView = ListPrintingsAndSetsDisplay(it, type = PrintingsAndSetsDisplayType.SET)
            binding.multiCardSetInfo.isVisible = it.size > 1
            binding.setInfo.isVisible = it.size <= 1
        }
        viewModel.foil.observe(this) {
            binding.foilBtn.isChecked = it
            binding.cardStack.setFoil(it, true)
        }
        viewModel.cardImageSettings.observe(this) {
            binding.cardStack.removeAllViews()
            binding.cardStack.setCardsManually(it)
        }
        viewModel.userTags.observe(this) { binding.tagContainer.userTags = it }
        viewModel.tags.observe(this) { tags ->
            if (tags.map { it.hashTag }.toSet() != binding.tagContainer.tags.map { it.hashTag }.toSet()) {
                settingTags = true
                binding.tagContainer.tags = tags
                settingTags = false
            }
        }
        viewModel.editing.observe(this) { updateEditing(it) }
        viewModel.languageSheet.observe(this) { showLanguageSheet() }
        viewModel.close.observe(this) { deleted -> finishWithResult(deleted, subscriptionEvent) }
    }

    /**
     * Views that can be changed while editing; setInfo among them allows choosing a printing.
     */
    open fun getSelectableInfoViews(): List<InfoView> {
        return listOf(
            binding.conditionInfo,
            binding.languageInfo,
            binding.setInfo
        )
    }

    /**
     * Views dimmed while editing. A view in both lists stays selectable.
     */
    open fun getUnselectableInfoViews(): List<InfoView> {
        return listOf(
            binding.copiesInfo,
            binding.priceInfo,
            binding.timeInfo
        )
    }

    private fun updateEditing(editing: Boolean) {
        val selectable = getSelectableInfoViews()
        getUnselectableInfoViews().forEach {
            it.updateSelectable(false)
            it.alpha = if (editing) UNSELECTABLE_ALPHA else 1f
        }
        selectable.forEach {
            it.updateSelectable(editing)
            it.alpha = 1f
        }
        binding.printingsButtonOverlay.isVisible = editing && selectable.contains(binding.setInfo)
        binding.foilBtn.isEnabled = editing
        binding.removeBtn.isVisible = editing
        binding.tagContainer.isEditable = editing
        invalidateOptionsMenu()
    }

    private fun isSelectable(view: View): Boolean {
        return viewModel.editing.value == true && getSelectableInfoViews().contains(view)
    }

    private fun onTagsChanged() {
        if (!settingTags) {
            viewModel.setTags(binding.tagContainer.tags)
        }
    }

    private fun showConditionSheet() {
        val sheet = ConditionSheet.newInstance(viewModel.conditions.value ?: listOf())
        sheet.onDismissListener = { condition -> condition?.let { viewModel.setCondition(it) } }
        sheet.show(supportFragmentManager, "conditionSheet")
    }

    private fun showLanguageSheet() {
        val sheet = LanguageSheet.newInstance(viewModel.languages.value ?: listOf())
        sheet.updateLanguages(viewModel.availableLanguages.value ?: listOf())
        sheet.onDismissListener = { language -> language?.let { viewModel.setLanguage(it) } }
        sheet.show(supportFragmentManager, "languageSheet")
    }

    private fun openPrintings() {
        val cards = viewModel.cards.value ?: return
        val intent = Intent(this, PrintingActivity::class.java)
            .putExtra("cards", cards.toTypedArray<BaseCard>())
        // The chosen printing must offer the languages the cards have now.
        viewModel.languages.value?.let { intent.putExtra("languages", it.toTypedArray()) }
        startActivityForResult(intent, REQUEST_PRINTING)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PRINTING && resultCode == RESULT_OK && data != null) {
            val printing = data.getSerializableExtra("printing") as Printing
            viewModel.updatePrinting(printing, data.getSerializableExtra("language") as? Language)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val editing = viewModel.editing.value == true
        menu.add(if (editing) "Save" else "Edit").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        when {
            viewModel.editing.value != true -> viewModel.setEditing(true)
            // An always-editing screen saves and closes; otherwise it saves and shows the result.
            viewModel.forceEditing -> viewModel.commitAndClose()
            else -> viewModel.commit()
        }
        return true
    }

    override fun onBackPressed() {
        // Back cancels an edit that was started; otherwise it leaves with nothing saved.
        if (viewModel.editing.value == true && !viewModel.forceEditing) {
            viewModel.setEditing(false)
        } else {
            finishWithResult(false, subscriptionEvent)
        }
    }

    override fun onUserUpdated() {
        subscriptionEvent = true
    }
}
