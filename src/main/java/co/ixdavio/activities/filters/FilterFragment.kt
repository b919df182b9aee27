/*
 * Shows an editable list of filter sections (mana, type, rarity, price, tags, format) for the
 * current filter source, with the set of sections chosen by the source's filter mode. Each row
 * reads its state through lambdas that go to the `filters` property, which in turn reads
 * `source.filters`. Taps, swipes and the price slider write back through `source.updateFilters`,
 * then call `notifyItemChanged` at the row's index in `activeFilters` so the row rebinds with the
 * new values. Tags are fetched asynchronously after the rows are built, and the TAGS row is
 * refreshed when the result arrives. `source` must be set, as `newInstance` does, before the view
 * is created.
 */
package co.ixdavio.activities.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.ixdavio.R
import co.ixdavio.activities.filters.FilterTabActivity.FilterMode
import co.ixdavio.databinding.FilterFragmentBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.CardFilter
import co.ixdavio.model.CollectionFilter
import co.ixdavio.model.GateFilter
import co.ixdavio.model.ManaOption
import co.ixdavio.model.Rarity
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.Tag
import co.ixdavio.model.TypeOption
import co.ixdavio.model.User
import co.ixdavio.model.decks.DeckFilters
import co.ixdavio.model.filterOptions
import co.ixdavio.utilities.FilterUtils
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.SlideOnTouchListener
import co.ixdavio.views.DecksLegalityFormatSheet
import co.ixdavio.views.filters.ClearAllItem
import co.ixdavio.views.filters.DeckTagFilterItem
import co.ixdavio.views.filters.DecksLegalityFormatItem
import co.ixdavio.views.filters.FilterItem
import co.ixdavio.views.filters.GateFilterItem
import co.ixdavio.views.filters.PriceRangeItem
import co.ixdavio.views.filters.TagFilterData
import co.ixdavio.views.filters.TagFilterItem

class FilterFragment : Fragment() {

  /**
   * Lateinit, so any access before assignment throws; every lifecycle callback and handler here
   * reads it.
   */
  lateinit var source: FilterSource

  /**
   * Declaration order sets row order, because `activeFilters` filters `values()` and keeps that
   * order.
   */
  enum class FilterType(val title: String) {
    MANA("Mana"),
    TYPE("Type"),
    RARITY("Rarity"),
    PRICE("Price Range"),
    TAGS("Tags"),
    FORMAT("Format")
  }

  private var _binding: FilterFragmentBinding? = null
  /**
   * Only valid between `onCreateView` and `onDestroyView`; reading it outside that window throws
   * on the `!!`.
   */
  private val binding get() = _binding!!

  private val adapter = RecycleAdapter()
  private val slideListener = SlideOnTouchListener()

  /**
   * Both tag lists stay empty until their fetch succeeds. A left swipe on TAGS builds its
   * exclusion from these lists, so before loading it has no names to exclude.
   */
  private var userTags = listOf<Tag>()
  private var deckTags = listOf<Tag>()
  /**
   * Starts at LOADING and is updated by both tag loaders, whichever mode is active.
   */
  private var tagFilterViewState = TagFilterItem.ViewState.LOADING
  private var deckTagFilterViewState = DeckTagFilterItem.ViewState.LOADING

  private var formatSheet: DecksLegalityFormatSheet? = null


  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    _binding = FilterFragmentBinding.inflate(inflater, container, false)
    binding.filterList.adapter = adapter
    binding.filterList.layoutManager = LinearLayoutManager(
        context, RecyclerView.VERTICAL, false
    )
    // With no item animator, the frequent single-row `notifyItemChanged` calls rebind in place
    // without change animations.
    binding.filterList.itemAnimator = null
    binding.filterList.addOnItemTouchListener(slideListener)
    // Rows bounce back after a swipe; the effect of the swipe comes only from `onActionPerformed`.
    slideListener.leftAnimation = SlideOnTouchListener.SlideAnimation.BOUNCE_BACK
    slideListener.rightAnimation = SlideOnTouchListener.SlideAnimation.BOUNCE_BACK

    // `position` indexes `activeFilters`, which assumes the filter rows occupy the first adapter
    // positions in that order.
    slideListener.onActionPerformed = { position, direction ->
      when (direction) {
        // A left slide turns the current selection into an exclusion of everything unselected. For
        // tags, the full set is the loaded user tags (deck tags in DECKS mode), so it depends on
        // their load having succeeded.
        SlideOnTouchListener.SlideDirection.LEFT -> {
          when (activeFilters[position]) {
            FilterType.MANA -> {
              source.updateFilters {
                it.mana.excludeUnselected()
              }
            }
            FilterType.TYPE -> {
              source.updateFilters {
                it.types.excludeUnselected()
              }
            }
            FilterType.TAGS -> {
              source.updateFilters {
                if (source.filterMode == FilterMode.DECKS) (it as DeckFilters).tags.excludeUnselected(deckTags.map { t -> t.name })
                else (it as CollectionFilter).tags.excludeUnselected(userTags.map { t -> t.name })
              }
            }
            else -> {
              // no op
            }
          }
          // Rebinding makes the row's lambda read the updated filters again.
          adapter.notifyItemChanged(position)
        }
        // A right swipe clears only that section. FORMAT falls through to no change, although the
        // right swipe is still offered for it.
        SlideOnTouchListener.SlideDirection.RIGHT -> {
          when (activeFilters[position]) {
            FilterType.MANA -> {
              source.updateFilters {
                it.mana.clear()
              }
            }
            FilterType.TYPE -> {
              source.updateFilters {
                it.types.clear()
              }
            }
            FilterType.TAGS -> {
              source.updateFilters {
                when (source.filterMode) {
                  FilterMode.COLLECTION -> {
                    (it as CollectionFilter).tags.clear()
                  }
                  FilterMode.DECKS -> {
                    (filters as DeckFilters).tags.clear()
                  }
                  else -> {
                    // no op
                  }
                }
              }
            }
            FilterType.RARITY -> {
              source.updateFilters {
                it.rarities.clear()
              }
            }
            FilterType.PRICE -> {
              source.updateFilters {
                it.price.clear()
              }
            }
            else -> {
              // no op
            }
          }
          adapter.notifyItemChanged(position)
        }
      }
    }
    // Read-only sources allow no swipes. Left swipes are refused for RARITY and PRICE, which have
    // no exclusion branch above.
    slideListener.slideActionAvailable = { position, direction ->
      when {
        source.readOnly -> false
        direction == SlideOnTouchListener.SlideDirection.LEFT ->
          !listOf(FilterType.RARITY, FilterType.PRICE).contains(activeFilters[position])
        else -> true
      }
    }

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Each item gets lambdas rather than values, so a later `notifyItemChanged` shows whatever the
    // filters and tag state hold at bind time.
    adapter.setItems(
        activeFilters.mapNotNull { type ->
          when (type) {
            FilterType.MANA ->
              GateFilterItem(type,
                  { filters.mana },
                  { onGateFilterClicked(type, it) },
                  source.filterMode == FilterMode.DECKS
              )
            FilterType.TYPE ->
              GateFilterItem(type,
                  { filters.types },
                  { onGateFilterClicked(type, it) },
                  source.filterMode == FilterMode.DECKS
              )
            FilterType.TAGS ->
              when (source.filterMode) {
                FilterMode.COLLECTION -> {
                  TagFilterItem(type,
                      {
                        val filter = filters as CollectionFilter
                        // The data pairs the selected tag names with the loaded tags and the load
                        // state. An empty `userTags` with state LOADING shows the fetch still
                        // pending.
                        TagFilterData(filter.tags, userTags, tagFilterViewState)
                      },
                      { onTagFilterClicked(it) }
                  )
                }
                FilterMode.DECKS -> {
                  TagFilterItem(type,
                      {
                        val deckFilters = filters as DeckFilters
                        TagFilterData(deckFilters.tags, deckTags, tagFilterViewState)
                      },
                      { onTagFilterClicked(it) }
                  )
                }
                else -> {
                  // In modes other than COLLECTION and DECKS, no tag row is produced and
                  // `mapNotNull` drops it.
                  null
                }
              }
            FilterType.RARITY ->
              FilterItem(type,
                  Rarity.filterOptions(),
                  { filters.rarities },
                  { onGateFilterClicked(type, it) }
              )
            // The currency code is read once, when the item is built.
            FilterType.PRICE ->
              PriceRangeItem(type, currencyCode, source.readOnly,
                  { filters.price },
                  { min, max -> onPriceRangeUpdated(min, max) }
              )
            FilterType.FORMAT ->
              DecksLegalityFormatItem(type, filters)
          }
        }
    )

    // The clear-all row goes after every filter row, so it does not shift the filter indices.
    if (!source.readOnly) {
      adapter.add(ClearAllItem { confirmClearAll() })
    }

    // The fetch starts only after the items are set, so its callback can refresh an existing TAGS
    // row. CARD_BOT and DECKS_CARD_SEARCH load no tags.
    when (source.filterMode) {
      FilterMode.COLLECTION -> getUserTags()
      FilterMode.DECKS -> getDeckTags()
      else -> {
        // no op
      }
    }
  }

  /**
   * Recomputed on each access from the current mode. For example, DECKS gives MANA, TAGS, FORMAT
   * at indices 0 to 2. COLLECTION gives MANA, TYPE, RARITY, PRICE, TAGS at indices 0 to 4.
   */
  private val activeFilters: List<FilterType>
    get() = when (source.filterMode) {
      FilterMode.COLLECTION -> FilterType.values().filter { it != FilterType.FORMAT }
      FilterMode.CARD_BOT -> FilterType.values().filter {
        it != FilterType.TAGS && it != FilterType.FORMAT
      }
      FilterMode.DECKS -> FilterType.values().filter {
        it != FilterType.TYPE && it != FilterType.RARITY && it != FilterType.PRICE
      }
      FilterMode.DECKS_CARD_SEARCH -> FilterType.values().filter { it != FilterType.FORMAT }
    }

  private fun filterIndex(type: FilterType): Int {
    // Returns -1 when the type is not active in the current mode.
    return activeFilters.indexOf(type)
  }

  private fun getUserTags() {
    APIMgr.getInstance(requireContext()).getUserTags(object: APIMgr.APIPayloadCallback<ArrayList<Tag>> {
      override fun onSuccess(tags: ArrayList<Tag>) {
        // An empty result gives EMPTY rather than NORMAL. The state is set before the row is
        // refreshed so the rebind sees it.
        tagFilterViewState = if (tags.isEmpty()) TagFilterItem.ViewState.EMPTY else TagFilterItem.ViewState.NORMAL
        userTags = tags
        adapter.notifyItemChanged(filterIndex(FilterType.TAGS))
      }

      override fun onError(message: String) {
        tagFilterViewState = TagFilterItem.ViewState.ERROR
        adapter.notifyItemChanged(filterIndex(FilterType.TAGS))
      }
    })
  }

  private fun onFormatFilterClicked(formatName: String) {
    // Keeps only the format whose enum name matches, so the sheet receives at most one format.
    formatSheet?.formats = FilterUtils.DecksLegalityFormat.values().filter { it.name == formatName }
    formatSheet?.show(childFragmentManager, "formatSheet")
  }

  private fun getDeckTags() {
    APIMgr.getInstance(requireContext()).getAllDeckTags(object: APIMgr.APIPayloadCallback<ArrayList<Tag>> {
      override fun onSuccess(deckTagsResponse: ArrayList<Tag>) {
        tagFilterViewState = if (deckTagsResponse.isEmpty()) TagFilterItem.ViewState.EMPTY else TagFilterItem.ViewState.NORMAL
        deckTags = deckTagsResponse
        adapter.notifyItemChanged(filterIndex(FilterType.TAGS))
      }

      override fun onError(message: String) {
        tagFilterViewState = TagFilterItem.ViewState.ERROR
        adapter.notifyItemChanged(filterIndex(FilterType.TAGS))
      }
    })
  }

  /**
   * Dispatches on the runtime class of `key`. Any other enum type matches no branch, so nothing
   * changes and no row is refreshed.
   */
  private fun <T: Enum<T>> onGateFilterClicked(type: FilterType, key: T) {
    if (source.readOnly) return

    when (key) {
      is ManaOption -> {
        source.updateFilters {
          it.mana.toggle(key)
        }
        adapter.notifyItemChanged(filterIndex(type))
      }
      is TypeOption -> {
        source.updateFilters {
          it.types.toggle(key)
        }
        adapter.notifyItemChanged(filterIndex(type))
      }
      is Rarity -> {
        // Rarities are toggled by hand: a present rarity is removed, an absent one is added.
        source.updateFilters {
          if (it.rarities.contains(key))
            it.rarities.remove(key)
          else
            it.rarities.add(key)
        }
        adapter.notifyItemChanged(filterIndex(type))
      }
      is FilterUtils.DecksLegalityFormat -> {
        // The format holds a single value, so a click replaces it rather than toggling it.
        source.updateFilters {
          it.format = key
        }
        adapter.notifyItemChanged(filterIndex(type))
      }
    }
  }

  /**
   * Tags are selected by name. The cast matches the subtype that `filters` returns for the same
   * mode.
   */
  private fun onTagFilterClicked(tag: Tag) {
    if (source.readOnly) return
    when (source.filterMode) {
      FilterMode.COLLECTION -> {
        source.updateFilters {
          (it as CollectionFilter).tags.toggle(tag.name)
        }
        adapter.notifyItemChanged(filterIndex(FilterType.TAGS))
      }
      FilterMode.DECKS -> {
        source.updateFilters {
          (it as DeckFilters).tags.toggle(tag.name)
        }
        adapter.notifyItemChanged(filterIndex(FilterType.TAGS))
      }
      else -> {
        // no op
      }
    }
  }

  private fun onPriceRangeUpdated(min: Int?, max: Int?) {
    // RecyclerView rejects adapter change notifications while it computes layout, so updates
    // reported during that pass are dropped.
    if (source.readOnly || binding.filterList.isComputingLayout) return

    source.updateFilters {
      // Either bound may be null, and it is stored exactly as received.
      it.price.min = min
      it.price.max = max
    }

    adapter.notifyItemChanged(filterIndex(FilterType.PRICE))
  }

  val currencyCode: String
    get() {
      // These two modes always use USD. The others use the stored user's currency, falling back to
      // USD when there is no user or no code.
      if (source.filterMode == FilterMode.CARD_BOT || source.filterMode == FilterMode.DECKS_CARD_SEARCH)
        return "USD"
      return User.retrieve(requireContext())?.currencyCode ?: "USD"
    }

  private fun confirmClearAll() {
    if (source.readOnly) return

    // The dialog is shown only while the fragment is attached to an activity that is not
    // finishing.
    activity?.apply {
      if (!isFinishing) {
        AlertDialog.Builder(this)
            .setTitle(R.string.are_you_sure)
            .setMessage(R.string.clear_all_warning)
            .setNegativeButton(this@FilterFragment.resources.getString(R.string.action_cancel), null)
            .setPositiveButton(
                this@FilterFragment.resources.getString(R.string.clear_all_button),
                {dialogInterface, i ->
                  clearAllFilters()
                })
            .create()
            .show()
      }
    }
  }

  /**
   * Each mode gets a new, empty filter object of its own subtype. It is written through the
   * `filters` setter, and every row is then rebound; the loaded tag lists are kept.
   */
  private fun clearAllFilters() {
    if (source.readOnly) return

    filters =
        when (source.filterMode) {
          FilterMode.COLLECTION -> CollectionFilter()
          FilterMode.CARD_BOT -> CardFilter()
          FilterMode.DECKS -> DeckFilters()
          FilterMode.DECKS_CARD_SEARCH -> CardFilter()
        }
    adapter.notifyDataSetChanged()
  }

  /**
   * The getter casts `source.filters` to the subtype the mode expects, and a mismatch throws
   * ClassCastException. The setter passes a flag that is true only in DECKS mode.
   */
  var filters: CardFilter
    get() = when (source.filterMode) {
      FilterMode.COLLECTION -> source.filters as CollectionFilter
      FilterMode.CARD_BOT, FilterMode.DECKS_CARD_SEARCH -> source.filters
      FilterMode.DECKS -> source.filters as DeckFilters
    }
    set(filters) {
      source.setFilters(filters, source.filterMode == FilterMode.DECKS)
    }

  companion object {

    /**
     * The source is assigned directly on the new instance, before the fragment is attached.
     */
    fun newInstance(source: FilterSource) : FilterFragment {
      val fragment = FilterFragment()
      fragment.source = source
      return fragment
    }
  }


}
