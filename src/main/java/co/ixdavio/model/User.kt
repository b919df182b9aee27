/*
 * Account model holding profile, avatar, preferences and subscription state. Nested classes mirror
 * the preference groups. store and retrieve persist and load the user through the utilities
 * Preferences helper.
 */
package co.ixdavio.model

import android.content.Context

class User {

    @JvmField var id: Int = 0
    @JvmField var username: String? = null
    @JvmField var email: String? = null
    var avatar: Avatar? = null
    @JvmField var preferences: Preferences? = null
    @JvmField var android_user_hash: String? = null
    var subscription: Boolean = false
    val currencyCode: String
        get() = preferences?.localization?.currency ?: "USD"

    fun store(context: Context) {
        // The name is fully qualified because Preferences inside User resolves to the nested
        // class.
        co.ixdavio.utilities.Preferences.setUser(this, context)
    }

    class Avatar {
        var thumb: String? = null
        var medium: String? = null
        var large: String? = null
    }

    class Preferences {
        @JvmField var collection: CollectionPreferences? = null
        @JvmField var localization: Localization? = null
        @JvmField var pricing: PricingSourcePreference? = null
        @JvmField var privacy: Privacy? = null
    }

    class PricingSourcePreference (
        @JvmField var source: String?
    )

    class CollectionPreferences (
        @JvmField var group_by: String?,
        @JvmField var order_by: String?,
        @JvmField var sort_by: String?,
        @JvmField var condition: String?,
        @JvmField var view_by: String?
    )

    class Privacy {
        @JvmField var public_collection: Boolean? = null
    }

    class Localization {
        var currency: String? = null
        @JvmField var timezone: String? = null
    }

    class StatisticsSetCompletionPreferences(groupBy: String?, orderBy: String?, sortBy: String?, condition: String?, viewBy: String?) {
        var groupBy: String? = groupBy
        var orderBy: String? = orderBy
        var sortBy: String? = sortBy
    }

    companion object {
        /**
         * Lets Java call User.retrieve(context) without going through Companion.
         */
        @JvmStatic
        fun retrieve(context: Context) = co.ixdavio.utilities.Preferences.getUser(context)
    }
}
