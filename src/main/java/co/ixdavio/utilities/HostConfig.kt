/*
 * Reads three string entries from the app's manifest meta-data into read-only properties, so other
 * code can fetch the base URL and client credentials without a Context. initialize must run first.
 * Before that, and for any missing key or lookup failure, each property is an empty string.
 */
package co.ixdavio.utilities

import android.content.Context
import android.content.pm.PackageManager

object HostConfig {
    private const val baseURLKey: String = "co.ixdavio.BASE_URL"
    private const val clientIDKey: String = "co.ixdavio.CLIENT_ID"
    private const val clientSecretKey: String = "co.ixdavio.CLIENT_SECRET"

    var baseURL: String = ""
        private set

    var clientID: String = ""
        private set

    var clientSecret: String = ""
        private set

    fun initialize(context: Context) {
        baseURL = getManifestValue(context, baseURLKey)
        clientID = getManifestValue(context, clientIDKey)
        clientSecret = getManifestValue(context, clientSecretKey)
    }

    /**
     * Looks up this app's own package with GET_META_DATA. A key absent from the bundle yields an
     * empty string rather than null.
     */
    private fun getManifestValue(context: Context, key: String): String {
        return try {
            val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            metaData.getString(key) ?: ""
        } catch (error: PackageManager.NameNotFoundException) {
            Logger.e(error)
            ""
        }
    }
}
