/*
 * Edits a CardBotScanOptions object held in memory, with the preference screen as its UI. The
 * inner data store routes each boolean and string preference read and write to the fields of
 * `options`. Condition and language are picked in bottom sheets; their dismiss listeners write the
 * choice back through that store and into the preference summary. Toggling add-cards runs
 * setEnabledStates again, which enables or disables the card attributes group and image upload and
 * can force upload off. `options` must be assigned, as newInstance does, before
 * onCreatePreferences runs.
 */
package co.ixdavio.activities.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceDataStore
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.TwoStatePreference
import co.ixdavio.R
import co.ixdavio.model.CardBotScanOptions
import co.ixdavio.model.Condition
import co.ixdavio.model.Language
import co.ixdavio.utilities.Preferences
import co.ixdavio.views.ConditionSheet
import co.ixdavio.views.LanguageSheet

class CardBotOptionsFragment : PreferenceFragmentCompat() {

  private lateinit var conditionSheet: ConditionSheet
  private lateinit var languageSheet: LanguageSheet
  var readOnly: Boolean = false
  lateinit var options: CardBotScanOptions

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    view?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
    return view
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    // The saved app-wide condition replaces whatever condition `options` arrived with; `!!` throws
    // if that preference returns null.
    options.condition = Condition.fromString(Preferences.getCardBotScanConditionPrefs(requireContext())!!)
    conditionSheet = ConditionSheet.newInstance(listOf(options.condition))
    languageSheet = LanguageSheet.newInstance()
    languageSheet.updateLanguages(Language.values().toList())
    // Set before inflating the XML so the preferences it creates read and write through this store
    // rather than shared preferences.
    preferenceManager.preferenceDataStore = CardBotScanOptionsDataStore()
    addPreferencesFromResource(R.xml.cardbot_options)

    // Needs the inflated screen, because it walks preferenceScreen's children.
    setEnabledStates()

    conditionPreference?.let { pref ->
      val store = pref.preferenceDataStore
      // The store answers this key from options.condition, so the NEAR_MINT default only shows if
      // the keys differ.
      pref.summary = store?.getString(pref.key, Condition.NEAR_MINT.value)
      pref.setOnPreferenceClickListener {
        conditionSheet.show(parentFragmentManager, "condition_sheet")
        true
      }
    }
    // A null result from the sheet leaves everything unchanged; otherwise the summary, the
    // app-wide preference and options.condition (via putString) are all updated.
    conditionSheet.onDismissListener = { condition ->
      condition?.let {
        conditionPreference?.let {
          it.summary = condition.value
          Preferences.setCardBotCondition(requireContext(), condition.value)
          val store = it.preferenceDataStore
          store?.putString(it.key, condition.value)
        }
      }
    }

    languagePreference?.let {
      val store = it.preferenceDataStore
      it.summary = store?.getString(it.key, Language.ENGLISH.value)
      it.setOnPreferenceClickListener {
        languageSheet.show(parentFragmentManager, "language_sheet")
        true
      }
    }
    // Unlike condition, the chosen language only reaches `options`; it isn't saved to Preferences.
    languageSheet.onDismissListener = { language ->
      language?.let {
        languagePreference?.let {
          it.summary = language.value
          val store = it.preferenceDataStore
          store?.putString(it.key, language.value)
        }
      }
    }
  }

  companion object {

    /**
     * Fields are assigned directly on the new instance, not passed through an arguments Bundle.
     */
    fun newInstance(
      options: CardBotScanOptions,
      readOnly: Boolean = false
    ): CardBotOptionsFragment {
      val fragment = CardBotOptionsFragment()
      fragment.options = options
      fragment.readOnly = readOnly
      return fragment
    }
  }

  /**
   * Inner so it can reach `options`, the key getters and setEnabledStates.
   */
  inner class CardBotScanOptionsDataStore : PreferenceDataStore() {

    override fun putBoolean(key: String?, value: Boolean) {
      when (key) {
        addCardsKey -> {
          options.addCards = value
          // Re-evaluates enablement; turning add-cards off also clears uploadImages.
          setEnabledStates()
        }
        foilKey -> options.foil = value
        uploadImagesKey -> options.uploadImages = value
      }
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
      // Keys not listed here fall back to the caller's default.
      return when (key) {
        addCardsKey -> options.addCards
        foilKey -> options.foil
        uploadImagesKey -> options.uploadImages
        else -> defValue
      }
    }

    override fun putString(key: String?, value: String?) {
      when (key) {
        conditionKey -> options.condition =
          if (value != null) Condition.fromString(value) else Condition.NEAR_MINT
        languageKey -> options.language =
          if (value != null) Language.fromString(value) else Language.ENGLISH
      }
    }

    override fun getString(key: String?, defValue: String?): String? {
      return when (key) {
        conditionKey -> options.condition.value
        languageKey -> options.language.value
        else -> defValue
      }
    }

    /**
     * Only booleans and strings map to options; writes of these other types are discarded.
     */
    override fun putStringSet(key: String?, values: MutableSet<String>?) {}
    override fun putInt(key: String?, value: Int) {}
    override fun putLong(key: String?, value: Long) {}
    override fun putFloat(key: String?, value: Float) {}
  }

  // Card attributes and image upload are only editable when cards are being added
  private fun setEnabledStates() {
    // Only top-level children are visited. readOnly disables all of them; the card attributes
    // group also needs add-cards checked. E.g. readOnly false with add-cards unchecked: the group
    // is disabled and the rest are enabled.
    for (i in 0 until preferenceManager.preferenceScreen.preferenceCount) {
      val preference = preferenceManager.preferenceScreen.getPreference(i)
      var enabled = !readOnly
      if (preference is PreferenceGroup && preference.key == cardAttributesKey) {
        enabled = enabled && addCardsPreference?.isChecked == true
      }
      preference.isEnabled = enabled
    }

    // Applied after the loop, so this rule wins if upload images is also a top-level child.
    findPreference<Preference>(uploadImagesKey)?.let {
      it.isEnabled = !readOnly && addCardsPreference?.isChecked == true
    }

    // Keeps the stored flag and the visible switch consistent when add-cards is off.
    addCardsPreference?.let {
      if (!it.isChecked) {
        options.uploadImages = false
        findPreference<TwoStatePreference>(uploadImagesKey)?.isChecked = false
      }
    }
  }

  /**
   * Resolved from resources on every access, so these only work while the fragment is attached.
   */
  private val addCardsKey: String
    get() = resources.getString(R.string.pref_cardbot_add_cards)
  private val foilKey: String
    get() = resources.getString(R.string.pref_cardbot_foil)
  private val uploadImagesKey: String
    get() = resources.getString(R.string.pref_cardbot_upload_images)
  private val conditionKey: String
    get() = resources.getString(R.string.pref_cardbot_condition)
  private val languageKey: String
    get() = resources.getString(R.string.pref_cardbot_language)
  private val cardAttributesKey: String
    get() = resources.getString(R.string.pref_cardbot_card_attributes)

  /**
   * findPreference gives null before the XML is inflated, hence the nullable types and `?.` at
   * each use.
   */
  private val addCardsPreference: SwitchPreferenceCompat?
    get() = findPreference(addCardsKey)
  private val languagePreference: Preference?
    get() = findPreference(languageKey)
  private val conditionPreference: Preference?
    get() = findPreference(conditionKey)
}
