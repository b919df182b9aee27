/*
 * Stores and reads this app's state in one private SharedPreferences file: one-shot help flags,
 * first-launch markers, scan defaults, and JSON copies of the user, the credential, the collection
 * settings and cached statistics. Getters read a key and rebuild structured values with Gson.
 * Setters serialize with Gson and write through an editor. Most keys come from string resources,
 * so the reader and writer of a value must use the same resource id. The statistics caches are
 * written by the save methods, read back by the matching getters, and cleared together by
 * deleteStatistics.
 */
package co.ixdavio.utilities

import android.content.Context
import android.content.SharedPreferences

import co.ixdavio.R
import co.ixdavio.model.CardInstance
import co.ixdavio.model.CollectionOptions
import co.ixdavio.model.Condition
import co.ixdavio.model.User
import co.ixdavio.model.statistics.StatisticsTagCount
import co.ixdavio.utilities.viewHolders.statistics.CardSetCompletion
import co.ixdavio.utilities.viewHolders.statistics.ColorBreakdownData
import co.ixdavio.utilities.viewHolders.statistics.ManaStatisticsType
import co.ixdavio.utilities.viewHolders.statistics.OverviewData
import co.ixdavio.utilities.viewHolders.statistics.TypeBreakdownData

import com.github.mikephil.charting.data.Entry
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import kotlin.jvm.JvmStatic

object Preferences {
    /**
     * File name shared by every method here. Changing it makes every reader start on an empty
     * file, so all flags and cached data fall back to their defaults.
     */
    @JvmStatic
    val name = "CurrentUser"
    /**
     * These three keys are private constants rather than string resources, so only this object can
     * read or write them.
     */
    private const val OAUTH_CREDENTIALS = "oauthCredentials"
    private const val PRICE_MODE_HELP = "priceModeHelp"
    private const val SEARCH_MODE_HELP = "searchModeHelp"

    /**
     * Mode 0 is Context.MODE_PRIVATE. The platform returns one instance per file name, so a value
     * written with apply in one method is seen at once by a later read through this call.
     */
    @JvmStatic
    fun currentPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(name, 0)

    /**
     * Returns true until endFirstLaunch stores pref_prev_launch. Calling this method never clears
     * that flag, so a caller that skips endFirstLaunch sees true on every launch. While it is
     * true, it also re-arms the capture tip, so the next needsCaptureHelp call returns true.
     */
    @JvmStatic
    fun firstLaunch(context: Context): Boolean {
        val prefs = currentPreferences(context)
        val firstLaunch = !prefs.getBoolean(context.getString(R.string.pref_prev_launch), false)
        if (firstLaunch) {
            // first time usage needs to look at first capture tip
            prefs.edit().apply {
                putBoolean(context.getString(R.string.pref_capture_help), true)
                // Inside the Kotlin apply scope, this apply() belongs to the editor. It updates
                // the in-memory values at once and writes to disk in the background, and every
                // writer in this object follows that pattern.
                apply()
            }
        }
        return firstLaunch
    }

    @JvmStatic
    fun endFirstLaunch(context: Context) {
        currentPreferences(context).edit().apply {
            putBoolean(context.getString(R.string.pref_prev_launch), true)
            apply()
        }
    }

    /**
     * One-shot check. A missing key counts as true, and the first call returns true and stores
     * false. Example: on a fresh install the first call returns true and every later call returns
     * false, until firstLaunch or resetHelpPrefs sets the flag back to true.
     */
    @JvmStatic
    fun needsCaptureHelp(context: Context): Boolean {
        val prefs = currentPreferences(context)
        val captureHelp = prefs.getBoolean(context.getString(R.string.pref_capture_help), true)
        if (captureHelp) {
            prefs.edit().apply {
                putBoolean(context.getString(R.string.pref_capture_help), false)
                apply()
            }
        }
        return captureHelp
    }

    /**
     * Same one-shot pattern as needsCaptureHelp, keyed by a private constant, and re-armed only by
     * resetHelpPrefs.
     */
    @JvmStatic
    fun needsPriceModeHelp(context: Context): Boolean {
        val prefs = currentPreferences(context)
        val priceModeHelp = prefs.getBoolean(PRICE_MODE_HELP, true)
        if (priceModeHelp) {
            prefs.edit().apply {
                putBoolean(PRICE_MODE_HELP, false)
                apply()
            }
        }
        return priceModeHelp
    }

    /**
     * Same one-shot pattern for the search tip.
     */
    @JvmStatic
    fun needsSearchModeHelp(context: Context): Boolean {
        val prefs = currentPreferences(context)
        val searchHelp = prefs.getBoolean(SEARCH_MODE_HELP, true)
        if (searchHelp) {
            prefs.edit().apply {
                putBoolean(SEARCH_MODE_HELP, false)
                apply()
            }
        }
        return searchHelp
    }

    /**
     * False until preventTutorialPrompts stores true; resetHelpPrefs sets it back to false.
     */
    @JvmStatic
    fun hasPreventedTutorialPrompts(context: Context): Boolean {
        return currentPreferences(context).getBoolean(context.getString(R.string.pref_tip_prompt), false)
    }

    /**
     * Unlike the help checks, reading this does not flip the flag. It stays true until
     * endFirstCollectionView is called.
     */
    @JvmStatic
    fun firstCollectionView(context: Context): Boolean {
        val prefs = currentPreferences(context)
        return !prefs.getBoolean(context.getString(R.string.pref_prev_collection), false)
    }

    @JvmStatic
    fun endFirstCollectionView(context: Context) {
        val prefs = currentPreferences(context)
        prefs.edit().apply {
            putBoolean(context.getString(R.string.pref_prev_collection), true)
            apply()
        }
    }

    /**
     * Null when no version was ever stored, or after setHashesVersion(null) has removed the key.
     */
    @JvmStatic
    fun getHashesVersion(context: Context): String? {
        val prefs = currentPreferences(context)
        return prefs.getString(context.getString(R.string.pref_hashes_version), null)
    }

    /**
     * This flag and the one below default to false while the user has never set them.
     */
    @JvmStatic
    fun useCamera1(context: Context): Boolean = currentPreferences(context)
            .getBoolean(context.getString(R.string.pref_camera_type_key), false)

    @JvmStatic
    fun loadHQImagesOnMobileNetwork(context: Context): Boolean = currentPreferences(context)
            .getBoolean(context.getString(R.string.pref_hq_image_key), false)

    /**
     * Falls back to the NEAR_MINT value when the key is absent. setUser rewrites this key from the
     * user's collection condition. Example: if a user has no collection preferences, setUser
     * passes null, which removes the key, so this returns Condition.NEAR_MINT.value again.
     */
    @JvmStatic
    fun getScanConditionPrefs(context: Context): String? {
        val prefs = currentPreferences(context)
        return prefs.getString(context.getString(R.string.pref_default_condition), Condition.NEAR_MINT.value)
    }

    /**
     * Separate from the scan default. Only setCardBotCondition writes this key, and until it does,
     * the read also yields NEAR_MINT.
     */
    @JvmStatic
    fun getCardBotScanConditionPrefs(context: Context): String? {
        val prefs = currentPreferences(context)
        return prefs.getString(context.getString(R.string.pref_cardbot_condition), Condition.NEAR_MINT.value)
    }

    /**
     * A missing key hands null to Gson, which then returns null, so callers get null until
     * setCollectionPrefs has run.
     */
    @JvmStatic
    fun getCollectionPrefs(context: Context): User.CollectionPreferences? {
        val prefs = currentPreferences(context)
        val userString = prefs.getString(context.getString(R.string.pref_collection_preferences), null)
        return Gson().fromJson(userString, User.CollectionPreferences::class.java)
    }

    @JvmStatic
    fun getUser(context: Context): User? {
        val prefs = currentPreferences(context)
        val userString = prefs.getString(context.getString(R.string.pref_user), null)
        return Gson().fromJson(userString, User::class.java)
    }

    /**
     * Reads the JSON that setCredential stored under the private key. Returns null once
     * deleteCredential has removed it, because Gson returns null for null input.
     */
    @JvmStatic
    fun getCredential(context: Context): WelbeTorOAuth.WelbeTorCredential? {
        val prefs = currentPreferences(context)
        val userString = prefs.getString(OAUTH_CREDENTIALS, null)
        return Gson().fromJson(userString, WelbeTorOAuth.WelbeTorCredential::class.java)
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds
     * CardSetCompletion elements instead of plain maps. The list and Triple readers below use the
     * same pattern.
     */
    @JvmStatic
    fun getSetCompletionData(context: Context): ArrayList<CardSetCompletion>? {
        val prefs = currentPreferences(context)
        val setCompletionDataString = prefs.getString(context.getString(R.string.pref_set_completion_data), null)
        if (setCompletionDataString != null) {
            val data = Gson().fromJson<ArrayList<CardSetCompletion>>(
                    setCompletionDataString,
                    object : TypeToken<ArrayList<CardSetCompletion>>() {}.type
            )
            return data
        }
        return null
    }

    /**
     * Every OverviewData read here has initFormatters called on it before it is returned. The
     * other cached values come back exactly as Gson built them.
     */
    @JvmStatic
    fun getOverviewData(context: Context): OverviewData? {
        val prefs = currentPreferences(context)
        val dataString = prefs.getString(context.getString(R.string.pref_overview_data), null)
        if (dataString != null) {
            val data: OverviewData = Gson().fromJson(dataString, OverviewData::class.java)
            data.initFormatters()
            return data
        }
        return null
    }

    /**
     * Rebuilds the Float, chart entry list and label list saved by saveCollectionValueData. The
     * TypeToken names all three type arguments so that each part gets its proper type.
     */
    @JvmStatic
    fun getCollectionValueData(context: Context): Triple<Float, ArrayList<Entry>, ArrayList<String>>? {
        val prefs = currentPreferences(context)
        val dataString = prefs.getString(context.getString(R.string.pref_collection_value_data), null)
        if (dataString != null) {
            val data: Triple<Float, ArrayList<Entry>, ArrayList<String>> = Gson().fromJson(
                    dataString,
                    object : TypeToken<Triple<Float, ArrayList<Entry>, ArrayList<String>>>() {}.type
            )
            return data
        }
        return null
    }

    @JvmStatic
    fun getColorBreakdownData(context: Context): ColorBreakdownData? {
        val prefs = currentPreferences(context)
        val dataString = prefs.getString(context.getString(R.string.pref_color_breakdown_data), null)
        if (dataString != null) {
            val data = Gson().fromJson(dataString, ColorBreakdownData::class.java)
            return data
        }
        return null
    }

    @JvmStatic
    fun getTypeBreakdownData(context: Context): TypeBreakdownData? {
        val prefs = currentPreferences(context)
        val dataString = prefs.getString(context.getString(R.string.pref_type_breakdown_data), null)
        if (dataString != null) {
            val data = Gson().fromJson(dataString, TypeBreakdownData::class.java)
            return data
        }
        return null
    }

    @JvmStatic
    fun getManaStatisticsData(context: Context): ManaStatisticsType? {
        val prefs = currentPreferences(context)
        val dataString = prefs.getString(context.getString(R.string.pref_mana_statistics_data), null)
        if (dataString != null) {
            return Gson().fromJson(dataString, ManaStatisticsType::class.java)
        }
        return null
    }

    @JvmStatic
    fun getStatisticsTagCountData(context: Context): ArrayList<StatisticsTagCount>? {
        val prefs = currentPreferences(context)
        val dataString = prefs.getString(context.getString(R.string.pref_statistics_tag_count_data), null)
        if (dataString != null) {
            return Gson().fromJson(
                    dataString,
                    object : TypeToken<ArrayList<StatisticsTagCount>>() {}.type
            )
        }
        return null
    }

    @JvmStatic
    fun getMostValuableCardData(context: Context): CardInstance? {
        val prefs = currentPreferences(context)
        val dataString = prefs.getString(context.getString(R.string.pref_most_valuable_card_data), null)
        if (dataString != null) {
            return Gson().fromJson(dataString, CardInstance::class.java)
        }
        return null
    }

    /**
     * Uses literal keys rather than resources. The defaults are CardType and Name in the toString
     * form that saveDeckCardsSortAndArrange writes. fromValue turns the stored strings back into
     * enum values, so the writer and the parser must agree on those forms.
     */
    @JvmStatic
    fun getDeckCardsSortAndArrange(context: Context): Pair<FilterUtils.DeckCardsArrangeBy, FilterUtils.DeckCardsGroupBy> {
        val arrangeByPref = currentPreferences(context).getString(
                "arrange_by",
                FilterUtils.DeckCardsArrangeBy.CardType.toString()
        )
        val groupByPref =
                currentPreferences(context).getString("group_by", FilterUtils.DeckCardsGroupBy.Name.toString())
        val arrangeByValue = FilterUtils.DeckCardsArrangeBy.fromValue(arrangeByPref)
        val groupByValue = FilterUtils.DeckCardsGroupBy.fromValue(groupByPref)
        return Pair(arrangeByValue, groupByValue)
    }

    /**
     * SharedPreferences treats a null string as removing the key, so passing null here makes
     * getHashesVersion return null.
     */
    @JvmStatic
    fun setHashesVersion(context: Context, version: String?) {
        val prefs = currentPreferences(context)
        prefs.edit().apply {
            putString(context.getString(R.string.pref_hashes_version), version)
            apply()
        }
    }

    @JvmStatic
    fun preventTutorialPrompts(context: Context) {
        val prefs = currentPreferences(context)
        prefs.edit().apply {
            putBoolean(context.resources.getString(R.string.pref_tip_prompt), true)
            apply()
        }
    }

    /**
     * Restores the first-run tutorial state: all three one-shot tips show again, tutorial prompts
     * are allowed, and the collection view counts as first again. pref_prev_launch is left alone,
     * so firstLaunch keeps returning false.
     */
    @JvmStatic
    fun resetHelpPrefs(context: Context) {
        val prefs = currentPreferences(context)
        prefs.edit().apply {
            putBoolean(context.resources.getString(R.string.pref_capture_help), true)
            putBoolean(PRICE_MODE_HELP, true)
            putBoolean(SEARCH_MODE_HELP, true)
            putBoolean(context.resources.getString(R.string.pref_tip_prompt), false)
            putBoolean(context.resources.getString(R.string.pref_prev_collection), false)
            apply()
        }
    }

    @JvmStatic
    fun setCollectionPrefs(context: Context, filterOption: CollectionOptions) {
        // The options are stored as their toString forms, the view as its value. Readers of this
        // JSON must parse those same strings.
        val collectionPreferences = User.CollectionPreferences(
                filterOption.groupBy.toString(),
                filterOption.orderBy.toString(),
                filterOption.sortBy.toString(),
                filterOption.condition.toString(),
                filterOption.viewBy.value
        )
        val json = Gson().toJson(collectionPreferences)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_collection_preferences), json)
            apply()
        }
    }

    /**
     * Besides the user JSON, copies three values into their own keys so other readers can use them
     * without parsing it. Comparing public_collection with true turns a missing or null value into
     * false. A null condition or pricing source removes that key rather than storing text.
     */
    @JvmStatic
    fun setUser(user: User, context: Context) {
        val json = Gson().toJson(user)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_user), json)
            putBoolean(
                    context.getString(R.string.pref_collection_public_key),
                    user.preferences?.privacy?.public_collection == true
            )
            putString(
                    context.getString(R.string.pref_default_condition),
                    user.preferences?.collection?.condition
            )
            putString(context.getString(R.string.pref_pricing_source), user.preferences?.pricing?.source)
            apply()
        }
    }

    /**
     * Only writer of the key read by getCardBotScanConditionPrefs.
     */
    @JvmStatic
    fun setCardBotCondition(context: Context, condition: String) {
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_cardbot_condition), condition)
            apply()
        }
    }

    /**
     * Overwrites any earlier credential. getCredential reads this JSON back with a plain Gson call
     * into the same class.
     */
    @JvmStatic
    fun setCredential(credential: WelbeTorOAuth.WelbeTorCredential, context: Context) {
        currentPreferences(context).edit().apply {
            putString(OAUTH_CREDENTIALS, Gson().toJson(credential))
            apply()
        }
    }

    /**
     * Only the credential key is removed. The stored user and other values stay until they are
     * overwritten.
     */
    @JvmStatic
    fun deleteCredential(context: Context) {
        currentPreferences(context).edit().apply {
            remove(OAUTH_CREDENTIALS)
            apply()
        }
    }

    /**
     * Clears all eight cached statistics keys in one editor and one apply, so every statistics
     * getter returns null afterwards. Any new cached value needs its key removed here as well.
     */
    @JvmStatic
    fun deleteStatistics(context: Context) {
        currentPreferences(context).edit().apply {
            remove(context.getString(R.string.pref_set_completion_data))
                    .remove(context.getString(R.string.pref_overview_data))
                    .remove(context.getString(R.string.pref_collection_value_data))
                    .remove(context.getString(R.string.pref_color_breakdown_data))
                    .remove(context.getString(R.string.pref_type_breakdown_data))
                    .remove(context.getString(R.string.pref_mana_statistics_data))
                    .remove(context.getString(R.string.pref_statistics_tag_count_data))
                    .remove(context.getString(R.string.pref_most_valuable_card_data))
            apply()
        }
    }

    /**
     * Each save method replaces the whole cached value under its key with fresh JSON. Nothing is
     * merged with what was stored before.
     */
    @JvmStatic
    fun saveSetCompletionData(context: Context, data: ArrayList<CardSetCompletion>) {
        val dataString = Gson().toJson(data)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_set_completion_data), dataString)
            apply()
        }
    }

    @JvmStatic
    fun saveOverviewData(context: Context, data: OverviewData) {
        val dataString = Gson().toJson(data)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_overview_data), dataString)
            apply()
        }
    }

    @JvmStatic
    fun saveCollectionValueData(context: Context, data: Triple<Float, ArrayList<Entry>, ArrayList<String>>) {
        val dataString = Gson().toJson(data)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_collection_value_data), dataString)
            apply()
        }
    }

    @JvmStatic
    fun saveColorBreakdownData(context: Context, data: ColorBreakdownData) {
        val dataString = Gson().toJson(data)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_color_breakdown_data), dataString)
            apply()
        }
    }

    @JvmStatic
    fun saveTypeBreakdownData(context: Context, data: TypeBreakdownData) {
        val dataString = Gson().toJson(data)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_type_breakdown_data), dataString)
            apply()
        }
    }

    @JvmStatic
    fun saveManaStatisticsData(context: Context, data: ManaStatisticsType) {
        val dataString = Gson().toJson(data)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_mana_statistics_data), dataString)
            apply()
        }
    }

    @JvmStatic
    fun saveStatisticsTagCountData(context: Context, data: ArrayList<StatisticsTagCount>) {
        val dataString = Gson().toJson(data)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_statistics_tag_count_data), dataString)
            apply()
        }
    }

    @JvmStatic
    fun saveMostValuableCardData(context: Context, cardInstance: CardInstance) {
        val dataString = Gson().toJson(cardInstance)
        currentPreferences(context).edit().apply {
            putString(context.getString(R.string.pref_most_valuable_card_data), dataString)
            apply()
        }
    }

    /**
     * The chained puts work because each returns the same editor, and the single apply() writes
     * both values together.
     */
    @JvmStatic
    fun saveDeckCardsSortAndArrange(
            context: Context,
            arrangeByOption: FilterUtils.DeckCardsArrangeBy,
            groupByOption: FilterUtils.DeckCardsGroupBy
    ) {
        currentPreferences(context).edit().apply {
            putString("arrange_by", arrangeByOption.toString())
                    .putString("group_by", groupByOption.toString())
            apply()
        }
    }
}
