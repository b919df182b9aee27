/*
 * Shows the settings screen: on create and on each swipe-to-refresh it asks the API for the
 * current user, then puts a fresh PreferencesFragment into the layout whether or not that call
 * succeeds, adding a toast on failure. The fragment builds its entries from the User in local
 * storage. Picking a condition or pricing source, or toggling the public-collection entry, edits
 * that user, saves it locally, then asks the API to update preferences; on API error the second
 * user passed in is saved back. A NavigationDrawer handles the home button, configuration changes
 * and back presses.
 */
package co.ixdavio.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import co.ixdavio.R
import co.ixdavio.application.Application
import co.ixdavio.databinding.ActivitySettingsBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.Condition
import co.ixdavio.model.PricingSource
import co.ixdavio.model.User
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.ToastUtil
import co.ixdavio.views.ConditionSheet
import co.ixdavio.views.NavigationDrawer
import co.ixdavio.views.PricingSourceSheet
import io.intercom.android.sdk.Intercom

class SettingsActivity : AppCompatActivity() {

  private lateinit var binding: ActivitySettingsBinding

  private lateinit var navDrawer: NavigationDrawer

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Logger.i("onCreate")
    binding = ActivitySettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    binding.swipeSettings.setColorSchemeResources(
      R.color.dark_purple, R.color.dark_purple,
      R.color.dark_purple, R.color.dark_purple
    )
    // A pull gesture reruns the same load as the first open.
    binding.swipeSettings.setOnRefreshListener { this.refreshSettings() }
    navDrawer = NavigationDrawer(this)
    refreshSettings()
  }

  override fun onResume() {
    super.onResume()
    Logger.i("onResume")
    Intercom.client().setInAppMessageVisibility(Intercom.VISIBLE)
    (application as Application).activityOnResume(this)
  }

  override fun onPause() {
    super.onPause()
    Logger.i("onPause")
    (application as Application).activityOnPause(this)
  }

  /**
   * The spinner is turned on here and only turned off inside the callback, so it stays visible
   * until the API answers.
   */
  private fun refreshSettings() {
    binding.swipeSettings.isRefreshing = true
    APIMgr.getInstance(this).let { api ->
      api.getCurrentUser(object : APIMgr.APICallback {
        override fun onSuccess() {
          Logger.i("Ping successful")
          binding.swipeSettings.isRefreshing = false
          // commitAllowingStateLoss lets the swap go ahead even when the answer arrives after the
          // activity's state is saved, where commit() would throw.
          supportFragmentManager
            .beginTransaction()
            .replace(R.id.preferences, PreferencesFragment())
            .commitAllowingStateLoss()
        }

        override fun onError(message: String) {
          Logger.i("Ping unsuccessful: $message")
          binding.swipeSettings.isRefreshing = false
          supportFragmentManager
            .beginTransaction()
            .replace(R.id.preferences, PreferencesFragment())
            .commitAllowingStateLoss()
          Toast.makeText(applicationContext, "Could not load preferences.", Toast.LENGTH_LONG).show()
        }
      })
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The drawer toggle gets the item first and consumes taps on the home icon.
    if (navDrawer.drawerToggle.onOptionsItemSelected(item)) return true
    return super.onOptionsItemSelected(item)
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    // Syncing after restore makes the drawer indicator match whether the drawer was left open.
    navDrawer.drawerToggle.syncState()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    navDrawer.drawerToggle.onConfigurationChanged(newConfig)
  }

  override fun onBackPressed() {
    // Back closes an open drawer instead of leaving the screen.
    if (navDrawer.isOpen)
      navDrawer.closeDrawer()
    else
      finish()
  }

  class PreferencesFragment : PreferenceFragmentCompat() {

    private lateinit var conditionSheet: ConditionSheet
    private lateinit var pricingSourceSheet: PricingSourceSheet
    /**
     * Lazy, because requireContext() only works once the fragment is attached.
     */
    private val api by lazy {
      APIMgr.getInstance(requireContext())
    }

    /**
     * Each key is looked up again from resources on every access.
     */
    private val conditionKey get() = resources.getString(R.string.pref_default_condition)

    private val pricingSourceKey get() = resources.getString(R.string.pref_pricing_source)

    private val publicKey get() = resources.getString(R.string.pref_collection_public_key)

    private fun conditionPreference(): Preference? {
      return findPreference(conditionKey)
    }

    private fun pricingSourcePreference(): Preference? {
      return findPreference(pricingSourceKey)
    }

    private fun publicPreference(): Preference? {
      return findPreference(publicKey)
    }

    /**
     * With no stored user this returns before the XML is added, so the screen is empty and neither
     * sheet is created.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
      preferenceManager.sharedPreferencesName = Preferences.name
      val user = User.retrieve(requireContext())
      if (user == null) {
        Logger.e("No user or preferences saved")
        return
      }
      // Any missing link in the chain falls back to NEAR_MINT, which the sheet then shows as
      // preselected.
      val condition = user.preferences?.collection?.condition ?: Condition.NEAR_MINT.value
      conditionSheet = ConditionSheet.newInstance(listOf(Condition.fromString(condition)))
      val source = user.preferences?.pricing?.source
        ?: PricingSource.TCG_PLAYER.value
      pricingSourceSheet =
        PricingSourceSheet.newInstance(listOf(PricingSource.fromString(source)))
      addPreferencesFromResource(R.xml.preferences)
      // pref on public collections
      publicPreference()?.apply {
        // A null flag counts as not public.
        if (user.preferences?.privacy?.public_collection == true) { summary = resources.getString(R.string.pref_pref_collection_public_summary_true) } else
          summary = resources.getString(R.string.pref_pref_collection_public_summary_false)
      }
      // pref on default pricing_conditions
      conditionPreference()?.apply {
        // This shows the stored text as is, so with no stored condition the summary is empty even
        // though the sheet preselects NEAR_MINT.
        summary = user.preferences?.collection?.condition
        setOnPreferenceClickListener {
          conditionSheet.show(
            parentFragmentManager, "condition_sheet"
          )
          true
        }
      }
      // The user is read again when the sheet closes, so edits saved since the screen opened are
      // kept; a null choice changes nothing.
      conditionSheet.onDismissListener = { condition ->
        val user = User.retrieve(requireContext())!!
        condition?.let {
          conditionPreference()?.apply {
            summary = condition.value
            user.preferences?.collection?.condition = condition.value
            updateUserPreferences(user, User.retrieve(requireContext())!!)
          }
        }
      }
      // pref to change default pricing_source
      pricingSourcePreference()?.apply {
        // Unlike the condition entry, this uses the defaulted source, so a missing value shows
        // TCG_PLAYER.
        summary = PricingSource.fromString(source).toString()
        setOnPreferenceClickListener {
          pricingSourceSheet.show(parentFragmentManager, "pricing_source_sheet")
          true
        }
      }
      pricingSourceSheet.onDismissListener = { source ->
        val user = User.retrieve(requireContext())!!
        source?.let {
          pricingSourcePreference()?.apply {
            summary = source.value
            // The summary shows value, but the stored user gets serializedName.
            user.preferences?.pricing?.source = source.serializedName
            updateUserPreferences(user, User.retrieve(requireContext())!!)
          }
        }
      }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
      // Keys are compared to resource strings at click time, so this only matches entries whose
      // XML key uses the same string.
      when (preference?.key) {
        resources.getString(R.string.pref_reset_key) -> {
          context?.let { Preferences.resetHelpPrefs(it) }
        }
        resources.getString(R.string.pref_collection_public_key) -> {
          val user = User.retrieve(requireContext())!!
          // Inverts the stored flag, so true becomes false and false becomes true; a null flag
          // stays null and the summary shows the false text.
          val public = user.preferences?.privacy?.public_collection?.not()
          if (public == true)
            preference?.summary =
              resources.getString(R.string.pref_pref_collection_public_summary_true) else
            preference?.summary =
              resources.getString(R.string.pref_pref_collection_public_summary_false)
          user.preferences?.privacy?.public_collection = public
          updateUserPreferences(user, User.retrieve(requireContext())!!)
        }
      }
      // The super call still runs, so default handling happens after the cases above.
      return super.onPreferenceTreeClick(preference)
    }

    private fun updateUserPreferences(user: User, prevUser: User) {
      // Saving locally first lets the screen reflect the change before the network replies.
      Preferences.setUser(user, requireContext())
      // The application context is captured now so the error path can still save after the
      // fragment detaches; the toast is skipped if no activity is attached.
      val appContext = requireContext().applicationContext
      api.updateUserPrefs(object : APIMgr.APICallback {
        override fun onSuccess() {}
        override fun onError(message: String) {
          Preferences.setUser(prevUser, appContext)
          activity?.let { ToastUtil.showToast(it, message) }
        }
      })
    }
  }
}
