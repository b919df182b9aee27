/*
 * Holds the shared, editable state for a group of card copies shown together and exposes each
 * field as read-only LiveData backed by a mutable field. init must run before anything else,
 * because it sets context and api, which setCards and firstRunFetch use. setCards fills names,
 * labels, languages, conditions, foil and image settings from the list, then starts a one-time
 * fetch of available languages. Setters publish an edited value and raise a matching changed flag,
 * while subclasses supply tag persistence, deletion and commit behaviour. commit records
 * snapshots, and reset restores them when editing is switched off.
 */
package co.ixdavio.viewModels

import android.content.Context
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.ixdavio.R
import co.ixdavio.activities.SetIcon
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.BaseCard
import co.ixdavio.model.Condition
import co.ixdavio.model.Language
import co.ixdavio.model.Printing
import co.ixdavio.model.Rarity
import co.ixdavio.model.Tag
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.SingleLiveEvent
import co.ixdavio.views.CardImageSettings
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * T is the concrete card type, so subclasses get their own list type back from cards and
 * applyChange.
 */
abstract class CardViewModel<T : BaseCard> : ViewModel() {

    /**
     * Assigned in init, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var api: APIMgr

    protected var printing: Printing? = null
    protected var uneditedTags: List<Tag>? = null
    protected var uneditedAvailableLanguages: List<Language>? = null

    /**
     * Each flag is set to true only by its matching setter or by updatePrinting, and nothing here
     * sets it back to false.
     */
    protected var setCodeChanged = false
    protected var printingChanged = false
    protected var conditionChanged = false
    protected var collectorNumberChanged = false
    protected var rarityChanged = false
    protected var foilChanged = false
    protected var languageChanged = false

    protected lateinit var context: Context

    /**
     * The tag request is asynchronous and its callbacks use postValue, so they can finish off the
     * main thread, and userTags stays empty until the request succeeds.
     */
    fun init(context: Context) {
        this.context = context
        this.api = APIMgr.getInstance(context)
        this.api.getUserTags(object : APIMgr.APIPayloadCallback<ArrayList<Tag>> {
            override fun onSuccess(payload: ArrayList<Tag>) { _userTags.postValue(payload) }
            override fun onError(error: String) {_errorMessage.postValue(error) }
        })
        _editing.postValue(forceEditing)
    }

    abstract val forceEditing: Boolean
    abstract val allowTags: Boolean

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _showPrintedTitle = MutableLiveData<Boolean>()
    val showPrintedTitle: LiveData<Boolean> = _showPrintedTitle

    private val _printedTitle = MutableLiveData<String>()
    val printedTitle: LiveData<String> = _printedTitle

    private val _copies = MutableLiveData<Int>()
    val copies: LiveData<Int> = _copies

    protected val _price = MutableLiveData<String>()
    val price: LiveData<String> = _price

    protected val _time = MutableLiveData<String>()
    val time: LiveData<String> = _time

    protected val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    //Cards
    private val _cards = MutableLiveData<List<T>>()
    val cards: LiveData<List<T>> = _cards

    /**
     * Throws on an empty list because of cards[0]. _cards and _cardNames are assigned with
     * setValue rather than posted, because updatePrintedTitle, firstRunFetch and the size check
     * below read them back straight away, so this must run on the main thread.
     */
    protected open fun setCards(cards: List<T>) {
        _cards.value = cards
        val firstCard = cards[0]
        val numberOfCopies = cards.size

        // Keeps the first card of each distinct printedName in first-seen order; for example,
        // printed names A, B, A give two entries, so the multi-card title is used.
        _cardNames.value = cards.groupBy { it.printedName }.map { it.value.first() }
        _setIcon.postValue(SetIcon(firstCard.setCode, firstCard.rarity.code()))
        _cardCollectorNumbers.postValue(cards.groupBy { it.collectorNumber }.map { it.value.first() })
        if (_cardNames.value!!.size > 1) {
            _title.postValue(context.getString(R.string.multi_cards_view_title))
        }
        else {
            _title.postValue(firstCard.name)
        }

        updatePrintedTitle()
        _copies.postValue(numberOfCopies)
        _printingLabel.postValue(firstCard.setName)
        _collectorNumberLabel.postValue(firstCard.collectorNumber)

        _languages.postValue(cards.map { it.language }.distinct())
        // Language values en, en, fr reduce to two distinct values, so the label becomes
        // "Multiple"; a single distinct value is shown as is.
        val languageValues = cards.map { it.language.value }.distinct()
        _languageLabel.postValue(
            if (languageValues.size > 1) "Multiple"
            else languageValues.first()
        )

        _conditions.postValue(cards.map { it.condition }.distinct())
        val conditionValues = cards.map { it.condition.value }.distinct()
        _conditionLabel.postValue(
            if (conditionValues.size > 1) "Multiple"
            else conditionValues.first()
        )

        // Stays true only when no card's foil equals false, so one non-foil copy makes the whole
        // group show as non-foil.
        var isFoil = true
        for (c in cards) {
            if (c.foil == false) {
                isFoil = false
                break
            }
        }

        _foil.postValue(isFoil)
        _cardImageSettings.postValue(CardImageSettings(cards.map { it.jsonID }, isFoil, cards.map { it.language }))

        firstRunFetch()
    }

    /**
     * The printed title is shown only when the first card's printed name differs from its name and
     * every card shares that one printed name.
     */
    private fun updatePrintedTitle() {
        cards.value?.let { currentCards ->
            currentCards.firstOrNull()?.let {
                val firstCard = it
                _printedTitle.postValue(firstCard.printedName)
                _showPrintedTitle.postValue(
                    firstCard.printedName != firstCard.name &&
                    currentCards.map { it.printedName }.distinct().size == 1
                )
            }
        }
    }

    @Volatile
    private var setCardGroupForFirstTime = false
    /**
     * The flag is set before the request is sent, so calling setCards again, or calling this again
     * from an override, does not fetch languages a second time.
     */
    protected open fun firstRunFetch() {
        if (setCardGroupForFirstTime) return

        setCardGroupForFirstTime = true

        api.getLanguages(
            cards.value!!.map { it.jsonID },
            object : APIMgr.APIPayloadCallback<Map<String, List<Language>>> {
                override fun onSuccess(payload: Map<String, List<Language>>) {
                    // The result is also kept as uneditedAvailableLanguages, so that reset can
                    // restore it after updatePrinting replaces the list.
                    _availableLanguages.postValue(
                        payload.values.toList().intersection().distinct().also { uneditedAvailableLanguages = it }
                    )
                }

                override fun onError(error: String?) {
                    error?.let { _errorMessage.postValue(error) }
                }
            }
        )
        // Posts one card per distinct set name, which fills the printing details list.
        _printingInfo.postValue(
            cards.value!!.groupBy { it.setName }.map { it.value.first() } as ArrayList<BaseCard>
        )
    }

    //Cards
    private val _cardNames = MutableLiveData<List<BaseCard>>()
    val cardNames: LiveData<List<BaseCard>> = _cardNames

    private val _cardCollectorNumbers = MutableLiveData<List<BaseCard>>()
    val cardCollectorNumbers: LiveData<List<BaseCard>> = _cardCollectorNumbers

    //Condition
    private val _conditions = MutableLiveData<List<Condition>>()
    val conditions: LiveData<List<Condition>> = _conditions

    private val _conditionLabel = MutableLiveData<String>()
    val conditionLabel: LiveData<String> = _conditionLabel

    /**
     * Replaces the possibly mixed list of conditions with the single chosen one, so the label no
     * longer reads "Multiple".
     */
    fun setCondition(condition: Condition) {
        _conditionLabel.postValue(condition.value)
        _conditions.postValue(listOf(condition))
        conditionChanged = true
    }

    //Language
    val languageSheet = SingleLiveEvent<Unit>()

    /**
     * Also rewrites the image settings so that every copy uses this language.
     */
    fun setLanguage(language: Language) {
        _languages.postValue(listOf(language))
        _languageLabel.postValue(language.value)
        languageChanged = true
        updateCardSettings(language = language)
    }

    //Collector Number
    private val _collectorNumber = MutableLiveData<String>()
    val collectorNumber: LiveData<String> = _collectorNumber

    private val _collectorNumberLabel = MutableLiveData<String>()
    val collectorNumberLabel: LiveData<String> = _collectorNumberLabel

    fun setCollectorNumber(collectorNumber: String) {
        _collectorNumberLabel.postValue(collectorNumber)
        _collectorNumber.postValue(collectorNumber)
        collectorNumberChanged = true
    }

    //Rarity
    private val _rarity = MutableLiveData<Rarity>()
    val rarity: LiveData<Rarity> = _rarity

    fun setRarity(rarity: Rarity) {
        _rarity.postValue(rarity)
        rarityChanged = true
    }

    //SetCode
    private val _setCode = MutableLiveData<String>()
    val setCode: LiveData<String> = _setCode

    fun setSetCode(setCode: String) {
        _setCode.postValue(setCode)
        setCodeChanged = true
    }

    //Set Icon View
    private val _setIcon = MutableLiveData<SetIcon>()
    val setIcon: LiveData<SetIcon> = _setIcon

    fun setSetIcon(setIcon: SetIcon) {
        _setIcon.postValue(setIcon)
    }

    //Printing Label
    private val _printingLabel = MutableLiveData<String>()
    val printingLabel: LiveData<String> = _printingLabel

    private val _printingInfo = MutableLiveData<ArrayList<BaseCard>>()
    val printingInfo: LiveData<ArrayList<BaseCard>> = _printingInfo

    private var uneditedPrintingLabelInfo: ArrayList<BaseCard>? = null
    /**
     * The current per-set info is taken from cards before printingInfo is cleared, so reset can
     * put it back. updateCardSettings runs with the printing before setLanguage, and because it
     * assigns _cardImageSettings synchronously, the language step sees the new jsonIDs.
     */
    open fun updatePrinting(printing: Printing, language: Language?) {

        this.printing = printing

        uneditedPrintingLabelInfo = cards.value!!.groupBy { it.setName }.map { it.value.first() } as ArrayList<BaseCard>

        _printingLabel.postValue(printing.setName)
        _availableLanguages.postValue(printing.languages)

        _printingInfo.postValue(arrayListOf())

        printing.collectorNumber?.let {
            setCollectorNumber(it)
        }

        setSetIcon(SetIcon(printing.setCode, printing.rarity.code()))

        printingChanged = true

        updateCardSettings(
            printing = printing
        )

        language?.let {
            setLanguage(it)
        }
    }

    //Foil
    protected val _foil = MutableLiveData<Boolean>()
    val foil: LiveData<Boolean> = _foil

    fun setFoil(foil: Boolean) {
        _foil.postValue(foil)
        foilChanged = true
    }

    //Card Image View
    protected val _cardImageSettings = MutableLiveData<CardImageSettings>()
    val cardImageSettings: LiveData<CardImageSettings> = _cardImageSettings

    /**
     * Needs the image settings and foil already delivered by setCards, since both are read with
     * !!. For example, with three cards and a printing whose jsonID is X, jsonIDs become [X, X,
     * X], and a language L then becomes [L, L, L], sized to jsonIDs.
     */
    private fun updateCardSettings(printing: Printing? = null, language: Language? = null) {
        var settings = _cardImageSettings.value!!
            .copy(
                foil = foil.value!!
            )
        printing?.let {
            settings = settings.copy(
                jsonIDs = List(cards.value!!.size) { printing.jsonID }
            )
        }
        language?.let {
            settings = settings.copy(
                language = generateSequence { language }.take(settings.jsonIDs.size).toList()
            )
        }
        _cardImageSettings.value = settings
    }

    //Tags
    protected val _userTags = MutableLiveData<List<Tag>>()
    val userTags: LiveData<List<Tag>> = _userTags

    protected val _tags = MutableLiveData<List<Tag>>()
    val tags: LiveData<List<Tag>> = _tags

    protected abstract fun addTags(tags: List<Tag>)
    protected abstract fun removeTags(tags: List<Tag>)

    /**
     * Example: old tags #a and #b with new tags #b and #c give a removal of #a, a kept #b (the old
     * object) and an addition of #c, so #b and #c are posted. When there are no old tags, nothing
     * is removed and every new tag is added.
     */
    open fun setTags(tags: List<Tag>) {
        val oldTags = _tags.value
        // Tags are matched by hash tag: old ones missing from the new list are removed, new ones missing from the old list are added
        val tagsToRemove = oldTags?.fold(listOf<Tag>()) { acc, tag -> if (tags.none { it.hashTag == tag.hashTag }) acc + tag else acc }
        val commonTags = oldTags?.fold(listOf<Tag>()) { acc, tag -> if (tags.any { it.hashTag == tag.hashTag }) acc + tag else acc }?.toList() ?: listOf()
        val addingTags = tags.fold(listOf<Tag>()) { acc, tag -> if (oldTags == null || oldTags.none { it.hashTag == tag.hashTag }) acc + tag else acc }.toList()

        _tags.postValue(commonTags + addingTags)

        tagsToRemove?.let { removeTags(it) }
        addTags(addingTags)
    }

    //Languages
    protected val _languages = MutableLiveData<List<Language>>()
    val languages: LiveData<List<Language>> = _languages

    protected val _languageLabel = MutableLiveData<String>()
    val languageLabel: LiveData<String> = _languageLabel

    protected val _availableLanguages = MutableLiveData<List<Language>>()
    val availableLanguages: LiveData<List<Language>> = _availableLanguages

    fun setAvailableLanguages(availableLanguages: List<Language>) {
        this._availableLanguages.postValue(availableLanguages)
    }

    //Editing
    protected val _editing = MutableLiveData<Boolean>()
    val editing: LiveData<Boolean> = _editing

    /**
     * Turning editing off calls reset, which brings back the last snapshots taken at commit time.
     */
    fun setEditing(editing: Boolean) {
        this._editing.postValue(editing)
        if (!editing) {
            reset()
        }
    }

    //Others
    val close = SingleLiveEvent<Boolean>()

    /**
     * Hook for subclasses to copy type-specific fields; by default it does nothing.
     */
    protected open fun applyChange(newCard: T, oldCard: T) {
    }

    /**
     * Copies the fields into the existing old card objects by position, so newCards needs at least
     * as many entries as oldCards, or indexing throws.
     */
    protected fun applyChanges(newCards: List<T>, oldCards: List<T>) {
        oldCards.forEachIndexed { index, card ->
            card.collectorNumber = newCards[index].collectorNumber
            card.printedName = newCards[index].printedName
            card.condition = newCards[index].condition
            card.language = newCards[index].language
            card.setCode = newCards[index].setCode
            card.setName = newCards[index].setName
            card.jsonID = newCards[index].jsonID
            card.foil = newCards[index].foil
            card.rarity = newCards[index].rarity

            applyChange(newCards[index], card)
        }
    }

    /**
     * Only fields that have a snapshot are restored; before any commit or printing change, the
     * current values stay.
     */
    protected open fun reset() {
        uneditedAvailableLanguages?.let { _availableLanguages.postValue(it) }
        uneditedTags?.let { _tags.postValue(it) }
        uneditedPrintingLabelInfo?.let { _printingInfo.postValue(it) }
    }

    /**
     * Passes a finish step that refreshes the printed title; the base commit below only records
     * snapshots and does not call finish itself.
     */
    fun commit() {
        commit {
            updatePrintedTitle()
        }
    }

    /**
     * close.value uses setValue, so this finish step has to run on the main thread.
     */
    fun commitAndClose() {
        commit {
            close.value = false
        }
    }

    /**
     * The current available languages and tags become the baseline that reset restores from.
     */
    protected open fun commit(finish: () -> Unit) {
        uneditedAvailableLanguages = _availableLanguages.value
        uneditedTags = _tags.value
    }

    abstract fun delete()
    /**
     * Only the first 23 characters, in the form yyyy-MM-dd'T'HH:mm:ss.SSS, are parsed, so any zone
     * suffix is dropped. The result is then shifted by the device's current offset; for example, a
     * +2 hour zone adds 7,200,000 ms. If parsing fails, the error is logged and the input string
     * is returned unchanged.
     */
    protected fun relativeTime(utc: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
            val now = Date()
            val parsed = inputFormat.parse(utc.take(23))
            val tz = TimeZone.getDefault()
            val offset: Int = tz.getOffset(now.time)
            DateUtils.getRelativeTimeSpanString(parsed!!.time + offset, now.time, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_TIME).toString()
        } catch (e: ParseException) {
            Logger.e(e)
            utc
        }
    }
}
