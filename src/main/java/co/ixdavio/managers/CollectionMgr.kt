/*
 * Pages collection search results into a RecyclerView list of card rows followed by one footer
 * row, with search options read first from local collection preferences, then from the stored
 * user's preferences, then defaults. Requests run through loadCardUsers and
 * APIMgr.searchCollection: page 1 replaces the list, later pages are appended. A page shorter than
 * perPage marks the end of the collection. The footer is rebound after each page; binding it with
 * more pages left starts the next request. The footer's end view shows either a plain label or an
 * upgrade prompt, and user updates from that prompt are passed on to a listener.
 */
package co.ixdavio.managers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.databinding.InfiniteScrollFooterBinding
import co.ixdavio.databinding.ListItemBinding
import co.ixdavio.model.CardGroup
import co.ixdavio.model.CollectionFilter
import co.ixdavio.model.CollectionOptions
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.User
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.ListItemViewHolder
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.views.AsyncSetSymbol
import co.ixdavio.views.GroupCountIndicator
import co.ixdavio.views.UpgradeView

/**
 * Adapter that pages collection search results perPage cards at a time. A FooterItem is always
 * kept last, and binding it loads the next page, one request at a time, until atCollectionEnd is
 * set.
 */
class CollectionMgr(private val context: Context, internal val callback: CollectionCallback) : RecycleAdapter(emptyList()),
    UpgradeView.OnUserUpdateListener {

    /**
     * Read on every request, so a change takes effect on the next loadCardUsers call.
     */
    var filter: CollectionFilter = CollectionFilter()
    var options: CollectionOptions
    private val api: APIMgr by lazy { APIMgr.getInstance(context) }

    /**
     * Last page that returned cards; the footer asks for currentPage + 1. Page 1 resets it, and a
     * later page moves it only when that page is non-empty.
     */
    internal var currentPage = 1
    @Volatile internal var atCollectionEnd: Boolean = false
    /**
     * Set before each request and cleared in both onSuccess and onError; the footer checks it so
     * requests never overlap.
     */
    @Volatile private var isLoading: Boolean = false

    init {
        val collectionPrefs = Preferences.getCollectionPrefs(context)
        val user = User.retrieve(context)
        val userCollectionPrefs = user?.preferences?.collection

        options = when {
            collectionPrefs != null -> CollectionOptions.fromPrefs(collectionPrefs)
            userCollectionPrefs != null -> CollectionOptions.fromPrefs(userCollectionPrefs)
            else -> CollectionOptions()
        }
    }

    fun setUserUpdateListener(listener: OnUserUpdateListener) {
        this.userUpdateListener = listener
    }

    /**
     * Each group captures the current options.groupBy, so a grouping change only affects rows
     * added later. If the list is not empty, its last item must be the footer, or the cast throws.
     * Example: 100 cards plus footer (101 items) plus 100 more cards gives 200 cards with the
     * footer at index 200.
     */
    internal fun addAll(cards: ArrayList<CardGroup>) {
        val items = arrayListOf<RecycleItem>()
        cards.forEach { card -> items.add(CardItem(card, options.groupBy)) }
        if (itemCount == 0) {
            items.add(FooterItem())
            setItems(items)
        } else {
            // Keep the footer as the last item after appending the new cards
            val footerItem: FooterItem = getItem(itemCount - 1) as FooterItem
            removeAt(itemCount - 1)
            items.add(footerItem)
            append(items)
        }
    }

    /**
     * Removes row 0 only when it is a Header, so calling this with no header leaves the list
     * unchanged.
     */
    fun hideHeader() {
        val header = getItem(0)
        if (header != null && header.getItemType() == CollectionTypes.Header.value)
            removeAt(0)
    }

    fun loadCardUsers(page: Int) {
        isLoading = true
        api.searchCollection(filter, options, perPage, page, object : APIMgr.APIPayloadCallback<ArrayList<CardGroup>> {
            override fun onSuccess(payload: ArrayList<CardGroup>) {
                isLoading = false
                val cardCount = payload.size

                // removeAll also drops the footer, so addAll sees an empty list and adds a fresh
                // footer after the new cards.
                if (page == 1) {
                    currentPage = page
                    removeAll()
                    if (cardCount > 0) {
                        addAll(payload)
                    }
                    // With perPage 100, a full page of 100 keeps paging, and rebinding the footer
                    // requests page 2. A page of 37 sets the end flag, so the footer shows its end
                    // view.
                    if (cardCount >= perPage) {
                        atCollectionEnd = false
                        notifyItemChanged(itemCount-1)
                    } else {
                        atCollectionEnd = true
                        notifyItemChanged(itemCount-1)
                    }
                    // Called for page 1 even when it is empty, so the caller learns of an empty
                    // result.
                    callback.onLoad(cardCount)
                } else {
                    // An empty later page leaves the list and currentPage unchanged and skips
                    // onLoad, but still sets the end flag because 0 < perPage.
                    if (cardCount > 0) {
                        currentPage = page
                        addAll(payload)
                        callback.onLoad(cardCount)
                    }
                    if (cardCount >= perPage) {
                        atCollectionEnd = false
                        notifyItemChanged(itemCount-1)
                    }
                    else {
                        atCollectionEnd = true
                        notifyItemChanged(itemCount-1)
                    }
                }
            }

            // The end flag and currentPage are kept, so the next footer bind asks for the same
            // page again.
            override fun onError(message: String) {
                isLoading = false
                callback.onLoadFailure(message)
            }
        })
    }

    inner class CardItem(var cardGroup: CardGroup, private val groupOption: FilterUtils.GroupBy) : RecycleItem() {
        /**
         * position must be this item's current adapter index, because only that row is redrawn.
         */
        fun setCardGroup(cardGroup: CardGroup, position: Int) {
            this.cardGroup = cardGroup
            notifyItemChanged(position)
        }

        override fun getItemType(): Int {
            return CollectionTypes.Card.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ListItemViewHolder(parent.context, binding)
        }

        /**
         * The first instance supplies the symbol, foil flag and name, so cardInstances must not be
         * empty (first() throws on an empty list). Ungrouped rows show a set symbol; grouped rows
         * show the number of instances. Both views are built anew on every bind.
         */
        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val listItemViewHolder = (holder as ListItemViewHolder)
            val cardInstance = cardGroup.cardInstances.first()
            if (groupOption == FilterUtils.GroupBy.None) {
                val setSymbol = AsyncSetSymbol(context)
                setSymbol.setImage(cardInstance.setCode, cardInstance.rarity.code())
                listItemViewHolder.leftView = setSymbol
            } else {
                val groupCountIndicator = GroupCountIndicator(context)
                groupCountIndicator.count = cardGroup.cardInstances.size
                listItemViewHolder.leftView = groupCountIndicator
            }
            listItemViewHolder.isSelectable = true
            listItemViewHolder.isFoil = cardInstance.foil
            listItemViewHolder.message = cardInstance.name
        }
    }

    inner class FooterItem : RecycleItem() {
        override fun getItemType(): Int {
            return CollectionTypes.Footer.value
        }

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val binding = InfiniteScrollFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FooterHolder(binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val footerHolder = (holder as FooterHolder)
            footerHolder.endLabelVisible = atCollectionEnd
            // Reaching the footer triggers loading of the next page
            if (!atCollectionEnd && !isLoading)
                // Any rebind of the footer while not at the end and with no request running,
                // including the notifyItemChanged calls in loadCardUsers, starts another request.
                loadCardUsers(currentPage + 1)
        }

        inner class FooterHolder(val binding: InfiniteScrollFooterBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * The setter returns early when the value is unchanged. Because the field starts
             * false, a first assignment of false leaves the views as inflated.
             */
            internal var endLabelVisible: Boolean = false
                set(visible) {
                    if (field == visible)
                        return

                    // Subscribers see only the end label. Everyone else also gets the fixed text
                    // and the upgrade view, whose button opens the upgrade dialog.
                    if (visible) {
                        binding.endSubscriptionView.setUserUpdateListener(this@CollectionMgr)
                        val user = User.retrieve(context)
                        if (user != null && user.subscription) {
                            binding.endLabel.visibility = View.VISIBLE
                            binding.endSubscriptionView.visibility = View.GONE
                        }
                        else {
                            binding.endLabel.text = "Some results may be hidden. As a Squire, you are limited to viewing your first 1,000 cards. Upgrade to Knight today to browse your entire collection!"
                            binding.endLabel.visibility = View.VISIBLE
                            binding.endSubscriptionView.visibility = View.VISIBLE
                            binding.endSubscriptionView.binding.upgradeBtn2.setOnClickListener {
                                binding.endSubscriptionView.openUpgradeDialog()
                            }
                        }
                        // The progress indicator is hidden at the end and shown while more pages
                        // may follow.
                        binding.progressIndicator.visibility = View.INVISIBLE
                    } else {
                        binding.endLabel.visibility = View.INVISIBLE
                        binding.endSubscriptionView.visibility = View.GONE
                        binding.progressIndicator.visibility = View.VISIBLE
                    }
                    field = visible
                }
        }
    }

    /**
     * onLoad receives the number of cards in the page just loaded; onLoadFailure receives the API
     * error message.
     */
    interface CollectionCallback {
        fun onLoad(count: Int)
        fun onLoadFailure(message: String)
        fun onUpgradeClick()
    }

    /**
     * The values are what getItemType returns, and hideHeader compares row 0 against Header.
     */
    enum class CollectionTypes(val value: Int) {
        Header(0),
        Card(1),
        Footer(2)
    }

    /**
     * Receives updates from the footer's upgrade view and passes them on to the listener set
     * through setUserUpdateListener. Nothing happens when no listener is set.
     */
    override fun onUserUpdated() {
        if (userUpdateListener != null)
            userUpdateListener!!.onUserUpdated()
    }

    private var userUpdateListener: OnUserUpdateListener? = null

    interface OnUserUpdateListener {
        fun onUserUpdated()
    }

    companion object {
        /**
         * Used both as the request page size and as the threshold: a page with fewer cards marks
         * the end.
         */
        const val perPage = 100
        const val squireCardLimit = 1000
    }
}
