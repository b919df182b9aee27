/*
 * Holds one deck for a deck screen, loads its cards and format legality through APIMgr, and turns
 * them into the ordered row list exposed as items, along with per-board card counts and a flat
 * completeCards list. loadData runs two callback-based requests one after the other as suspend
 * calls on the main dispatcher, then processDeckResponse groups the cards by board before
 * loadDataForDeck builds the rows. Edits go into _newDeck while deck keeps the last saved version;
 * deckSaved sends an edit only when name or legality differ, and a successful update resets both
 * newDeck and currentDeck to copies of the server's deck. One-shot requests to the screen, such as
 * opening sheets or adding and deleting boards, are published as Event values.
 */
package co.ixdavio.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.ixdavio.activities.decks.BoardData
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.DeckHeaderViewType
import co.ixdavio.model.decks.Board
import co.ixdavio.model.decks.Card
import co.ixdavio.model.decks.DataModelDeckCards
import co.ixdavio.model.decks.DataModelDeckCards.AddBoard
import co.ixdavio.model.decks.DataModelDeckCards.Header
import co.ixdavio.model.decks.DataModelDeckCards.MainBoard
import co.ixdavio.model.decks.DataModelDeckCards.ManaCurve
import co.ixdavio.model.decks.DataModelDeckCards.Overview
import co.ixdavio.model.decks.DataModelDeckCards.Tags
import co.ixdavio.model.decks.Deck
import co.ixdavio.model.decks.DeckBoardResponse
import co.ixdavio.model.decks.DeckLegalities
import co.ixdavio.model.decks.DeckResponse
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.decks.CompleteCard

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

class DeckCardsViewModel(private val api: APIMgr, deck: Deck): ViewModel(), CoroutineScope {

    /**
     * The last saved version, which starts as the constructor argument. deckSaved compares edits
     * against it, loadDataForDeck reads its uuid and boards, and updateDeckDetails and
     * updateDeckImage replace it with the deck the server returns.
     */
    var deck = deck

    // when the deck is edited, this value changes immediately
    private val _newDeck: MutableLiveData<Deck> = MutableLiveData()
    var newDeck: LiveData<Deck> = _newDeck

    // when the deck is edited, then the user clicks save,
    // once the api returns update
    // this value finally changes to the latest version of the deck
    private val _currentDeck: MutableLiveData<Deck> = MutableLiveData()
    var currentDeck: LiveData<Deck> = _currentDeck

    private val _selectedCard: MutableLiveData<Card> = MutableLiveData()
    val selectedCard: LiveData<Card> get() = _selectedCard

    private val _boardToDelete: MutableLiveData<Board> = MutableLiveData()
    val boardToDelete: LiveData<Board> get() = _boardToDelete

    private val _boardToAdd: MutableLiveData<Board> = MutableLiveData()
    val boardToAdd: LiveData<Board> get() = _boardToAdd

    private val _boardToAddIndex: MutableLiveData<Int> = MutableLiveData()
    val boardToAddIndex: LiveData<Int> get() = _boardToAddIndex

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _isEditMode: MutableLiveData<Boolean> = MutableLiveData(false)
    val isEditMode: LiveData<Boolean> get() = _isEditMode

    private val _items: MutableLiveData<List<DataModelDeckCards>> = MutableLiveData(emptyList())
    val items: LiveData<List<DataModelDeckCards>> get() = _items

    private val _completeCards: MutableLiveData<ArrayList<CompleteCard>> = MutableLiveData(ArrayList())
    val completeCards: LiveData<ArrayList<CompleteCard>> get() = _completeCards

    private val _showDeckFormatSheet: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val showDeckFormatSheet: LiveData<Event<Boolean>> get() = _showDeckFormatSheet

    private val _showDeckCardSheet: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val showDeckCardSheet: LiveData<Event<Boolean>> get() = _showDeckCardSheet

    private val _deleteBoard: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val deleteBoard: LiveData<Event<Boolean>> get() = _deleteBoard

    private val _addBoard: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val addBoard: LiveData<Event<Boolean>> get() = _addBoard

    private val _cardsToDelete: MutableLiveData<Event<ArrayList<CompleteCard>>> = MutableLiveData()
    val cardsToDelete: LiveData<Event<ArrayList<CompleteCard>>> get() = _cardsToDelete

    private val _cardsToAdd: MutableLiveData<Event<ArrayList<CompleteCard>>> = MutableLiveData()
    val cardsToAdd: LiveData<Event<ArrayList<CompleteCard>>> get() = _cardsToAdd

    /**
     * Card count per board, rebuilt on every load; boards with no cards are present with 0.
     */
    var boardCardCount: MutableLiveData<HashMap<Board, Int>> = MutableLiveData(hashMapOf())

    /**
     * Parent of every coroutine started by loadData, so cancelling it in onCleared cancels loads
     * still in progress.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    init {
        // always work on copies of the deck, never on the same reference
        _newDeck.value = deck.copy()
        _currentDeck.value = deck.copy()
        _isEditMode.value = false
        boardCardCount.value = hashMapOf()
    }

    /**
     * Only name and legality are compared, and the comparison is against deck, not currentDeck, so
     * other edits alone never trigger a save.
     */
    fun deckSaved() {
        // the only time we update the deck
        // is when the new deck differs from the current deck
        if (newDeck.value?.name != deck.name || newDeck.value?.legality != deck.legality) {
            newDeck.value?.let { updateDeckDetails(it) }
        }
    }

    fun addCard(completeCard: CompleteCard) {
        // Starts from the list in the last event and wraps a fresh copy in a new Event, so the
        // list grows across calls: adding A and then B publishes [A, B].
        val cardsToAdd = _cardsToAdd.value?.peekContent()?.toMutableList() ?: ArrayList()
        cardsToAdd.add(completeCard)
        _cardsToAdd.value = Event(ArrayList(cardsToAdd))
    }

    fun deckEditCanceled() {
        // reset both to fresh copies of the saved deck
        _newDeck.value = deck.copy()
        _currentDeck.postValue(deck.copy())
    }

    /**
     * Row order is Overview, then a Header and MainBoard per board, then an optional AddBoard,
     * then the mana curve and tag rows. For two boards in edit mode that gives 10 rows. If
     * deckTags is null, the Tags header is still added but the Tags row is not, giving 9. A board
     * named Main gets the title "Main Board". A null uuid becomes "".
     */
    private fun loadDataForDeck(boardDatas: ArrayList<BoardData>, deckResponse: DeckResponse, deckLegality: DeckLegalities): List<DataModelDeckCards> {
        val items = arrayListOf<DataModelDeckCards>()

        items.add(Overview(deckResponse, deckLegality))

        for (boardData in boardDatas) {
            items.add(
                Header(
                    boardData.board.name + " Board",
                    DeckHeaderViewType.BOARD,
                    boardData,
                    deck = deck
                )
            )
            items.add(MainBoard(boardData, deck.uuid ?:""))
        }

        // Checked only when the rows are built, so setEditMode alone does not add or remove this
        // row until loadData runs again.
        if (_isEditMode.value == true) {
            items.add(AddBoard(deck))
        }

        items.add(Header("Mana Curve", DeckHeaderViewType.MANA_CURVE))
        items.add(ManaCurve(deck.uuid ?: ""))

        items.add(Header("Tags", DeckHeaderViewType.TAGS))
        deckResponse.deck?.deckTags?.let {
            items.add(Tags(it, deck.uuid ?:""))
        }

        return items
    }

    fun setEditMode(editMode: Boolean) {
        _isEditMode.value = editMode
    }

    /**
     * If either request fails, loading is cleared and items keep their previous rows. The deck
     * argument is what is sent to the API, while row building reads the deck property.
     */
    fun loadData(deck: Deck, arrangeByOption: FilterUtils.DeckCardsArrangeBy, groupByOption: FilterUtils.DeckCardsGroupBy) {
        _isLoading.postValue(true)
        launch {
            val deckResponse = loadCardsFromDeck(deck, arrangeByOption, groupByOption) ?: run {
                _isLoading.value = false
                return@launch
            }

            // The format from the loaded deck drives the legality check, and it is empty when the
            // response has none.
            val loadedLegality = deckResponse.deck?.legality ?: ""
            val loadedDeckLegalities = loadLegalities(deck, loadedLegality) ?: run {
                _isLoading.value = false
                return@launch
            }
            val boardDatas = processDeckResponse(deckResponse)

            _items.value = loadDataForDeck(boardDatas, deckResponse, loadedDeckLegalities)
            _isLoading.postValue(false)
        }
    }

    /**
     * Turns the callback into a suspend call that resumes exactly once, with the legalities or
     * with null on error; resuming a continuation twice throws. On success it also writes
     * deckFormat into _newDeck in place, which notifies no observer but does change what deckSaved
     * compares.
     */
    suspend fun loadLegalities(deck: Deck, deckFormat: String = ""): DeckLegalities? = suspendCoroutine { continuation ->
        api.validateDeck(deck, deckFormat, object: APIMgr.APIPayloadCallback<DeckLegalities> {
            override fun onSuccess(deckLegalities: DeckLegalities) {
                _newDeck.value?.legality = deckFormat
                continuation.resume(deckLegalities)
            }

            override fun onError(message: String) {
                continuation.resume(null)
            }
        })
    }

    /**
     * Same callback-to-suspend bridge as loadLegalities, yielding null when the request fails.
     */
    private suspend fun loadCardsFromDeck(deck: Deck,arrangeByOption: FilterUtils.DeckCardsArrangeBy,groupByOption: FilterUtils.DeckCardsGroupBy): DeckResponse? = suspendCoroutine { continuation ->
        api.getDeckCards(deck, arrangeByOption, groupByOption, object : APIMgr.APIPayloadCallback<DeckResponse> {
            override fun onSuccess(deckResponse: DeckResponse) {
                continuation.resume(deckResponse)
            }

            override fun onError(message: String) {
                continuation.resume(null)
            }
        })
    }

    /**
     * The arrangement maps a board id to groups, each holding a list of subgroups of card-deck
     * ids. Each id is resolved to its card-deck entry and then to its card, and a copy of that
     * card is tagged with a running subgroup index. completeCards is cleared and refilled in
     * place, so its LiveData does not emit.
     */
    private fun processDeckResponse(deckResponse: DeckResponse): ArrayList<BoardData> {
        val boardDatas = ArrayList<BoardData>()
        val tempCardCount = hashMapOf<Board, Int>()
        _completeCards.value?.clear()

        val arrangement = deckResponse.deck?.arrangement ?: mapOf()

        deckResponse.deck?.boards?.forEach { board ->
            boardDatas.add(BoardData(board, cardDecks = ArrayList(), groups = mutableMapOf()))
            tempCardCount[board] = 0
        }

        var groupCount = 0
        for ((boardId, groupData) in arrangement) {
            // Board ids in the arrangement that match no board are skipped.
            val boardData = boardDatas.find { it.board.id == boardId } ?: continue

            for ((group, layout) in groupData) {
                boardData.groups.putIfAbsent(group, ArrayList())

                for (subgroup in layout) {
                    for (cardId in subgroup) {
                        val cardDeck = deckResponse.deck?.cardDecks?.find { it.id == cardId }
                        val card = deckResponse.deck?.cards?.find { it.id == cardDeck?.cardId }
                        card?.let {
                            val groupedCard = it.copy().apply {
                                this.group = groupCount
                            }
                            boardData.groups[group]?.add(groupedCard)
                            boardData.cardDecks?.add(cardDeck!!)

                            _completeCards.value?.add(CompleteCard(groupedCard, cardDeck!!, _currentDeck.value!!, boardData.board))
                            tempCardCount[boardData.board] = tempCardCount.getOrDefault(boardData.board, 0) + 1
                        }
                    }
                    // The index counts across all boards and groups and also advances for empty
                    // subgroups. For example, two subgroups in the first group get 0 and 1, and
                    // the next group's first subgroup gets 2.
                    groupCount++
                }
            }
        }

        // Posted rather than set, so observers receive the counts after this load finishes.
        boardCardCount.postValue(tempCardCount)

        return boardDatas
    }

    fun changeDeckName(newDeckName: String) {
        // Mutates the edit copy in place without emitting; deckSaved picks the change up.
        _newDeck.value?.name = newDeckName
    }

    fun changeBoardName(newBoardName: String, board: Board?) {
        // The result is ignored, and the local deck and boards keep the old name. When board is
        // null, the id sent is the string "null".
        api.updateDeckBoard(deck.uuid ?:"", board?.id.toString(), newBoardName, object: APIMgr.APIPayloadCallback<DeckBoardResponse> {
            override fun onSuccess(updatedDeck: DeckBoardResponse) {
                // don't do anything
            }

            override fun onError(message: String) {
                // don't do anything
            }
        })
    }

    fun changeDeckFormat() {
        _showDeckFormatSheet.value = Event(true)
    }

    fun changeDeckImage(card: Card) {
        _showDeckCardSheet.value = Event(true)
        _selectedCard.value = card
    }

    fun deleteBoard(board: Board) {
        // Local state changes only after the server confirms the delete. Unlike addBoard,
        // deck.boards is left unchanged here.
        api.deleteDeckBoard(deck.uuid, board.id.toString(), object : APIMgr.APIPayloadCallback<JSONObject> {
            override fun onSuccess(response: JSONObject) {
                // Set before the event so that observers reacting to deleteBoard read the right
                // board.
                _boardToDelete.value = board
                _deleteBoard.value = Event(true)
            }

            override fun onError(error: String) {
                // don't do anything
            }
        })
    }

    fun addBoard(index: Int) {
        // Creates a board named "New" on the server. If the response carries no deckBoard, nothing
        // changes.
        api.createDeckBoard(deck.uuid, "New", object : APIMgr.APIPayloadCallback<DeckBoardResponse> {
            override fun onSuccess(response: DeckBoardResponse) {
                response.deckBoard?.let {
                    deck.boards?.add(it)

                    // Board, then index, then event, so an observer of addBoard can read both
                    // values when it fires.
                    _boardToAdd.value = it
                    _boardToAddIndex.value = index
                    _addBoard.value = Event(true)
                }
            }

            override fun onError(error: String) {
                // don't do anything
            }
        })
    }

    /**
     * On success deck becomes the server's version and both edit and current copies are reset to
     * it; postValue delivers them later from any thread. On error the unsaved edits stay in
     * newDeck.
     */
    private fun updateDeckDetails(newDeck: Deck) {
        api.updateDeck(newDeck, object: APIMgr.APIPayloadCallback<DeckResponse> {
            override fun onSuccess(updatedDeck: DeckResponse) {
                updatedDeck.deck!!.let {
                    deck = it
                    _newDeck.postValue(deck.copy())
                    _currentDeck.postValue(deck.copy())
                }
            }

            override fun onError(message: String) {
                // don't do anything
            }
        })
    }

    /**
     * Sends the given deck without comparing it to deck first, and on success applies the server's
     * version through setValue, so the callback has to run on the main thread.
     */
    fun updateDeckImage(newDeck: Deck) {
        api.updateDeck(newDeck, object: APIMgr.APIPayloadCallback<DeckResponse> {
            override fun onSuccess(updatedDeck: DeckResponse) {
                updatedDeck.deck!!.let {
                    deck = it
                    _newDeck.value = deck.copy()
                    _currentDeck.value = deck.copy()
                }
            }

            override fun onError(message: String) {
                // don't do anything
            }
        })
    }
}
