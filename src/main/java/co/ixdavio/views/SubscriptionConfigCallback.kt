package co.ixdavio.views

import android.app.Dialog
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import co.ixdavio.R
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.StripeResponse
import co.ixdavio.utilities.subscriptionPageIntent

/**
 * Shows the drawer's upgrade dialog once the server has answered with its subscription
 * configuration. On an error the dialog stays hidden and the message is shown instead.
 */
class SubscriptionConfigCallback(
    private val drawer: NavigationDrawer,
    private val dialog: Dialog
) : APIMgr.APIPayloadCallback<StripeResponse> {

    override fun onSuccess(payload: StripeResponse) {
        // Closed first, so the drawer is not still open behind the page.
        drawer.closeDrawer()
        showSubscriptionPage(dialog)
    }

    override fun onError(error: String) {
        Toast.makeText(dialog.context, error, Toast.LENGTH_LONG).show()
    }
}

/**
 * Loads the server's subscription page into the web view of a dialog_webview dialog and shows the
 * dialog.
 */
internal fun showSubscriptionPage(dialog: Dialog) {
    val webView = dialog.findViewById<WebView>(R.id.dialogWebView)!!
    // The page needs JavaScript, and its links stay inside the dialog instead of opening a browser.
    webView.settings.javaScriptEnabled = true
    webView.webViewClient = WebViewClient()
    webView.loadUrl(subscriptionPageIntent(dialog.context).dataString!!)
    dialog.show()
}
