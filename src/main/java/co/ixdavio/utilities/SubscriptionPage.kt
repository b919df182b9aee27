/*
 * Builds a view intent that opens the server's subscription settings page, taking the server URL
 * from the APIMgr instance.
 */
package co.ixdavio.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.ixdavio.managers.APIMgr

fun subscriptionPageIntent(context: Context): Intent {
    return Intent(
        Intent.ACTION_VIEW,
        Uri.parse("${APIMgr.getInstance(context).getServerURL()}/settings/subscription")
    )
}
