package co.ixdavio.views

import co.ixdavio.managers.APIMgr
import co.ixdavio.utilities.Logger

/**
 * Rebuilds the drawer's menu once the user has been read again and stored, so the upgrade row
 * follows the user's subscription.
 */
class CurrentUserCallback(private val drawer: NavigationDrawer) : APIMgr.APICallback {

    override fun onSuccess() {
        drawer.rebuildMenuItems()
    }

    override fun onError(error: String) {
        // The menu keeps the rows it has.
        Logger.w(error)
    }
}
