/*
 * Turns a failed API call's integer status code, plus the action that was being attempted, into a
 * message for the user. The public entry resolves the code to a Net.StatusCodes value, and the
 * private overload picks an action-specific string resource where one exists. Every other
 * combination falls through to genericErrorMessage. No state is kept between calls, and each call
 * reads its strings from the given Context.
 */
package co.ixdavio.utilities

import android.content.Context
import co.ixdavio.R

object APIErrorHandler {

    /**
     * Every constant except NONE has its own branch below, so NONE reaches the catch-all and gets
     * only the generic message.
     */
    enum class Actions {
        LOGIN, GET_USER,
        SIGN_UP, RESET, ADD_CARD,
        REMOVE_CARD, CHECK_PRICE,
        SEARCH_COLLECTION, ADD_TAG,
        CARDBOT, UPDATE_CARD, NONE,
        UPDATED_USER_PREFS
    }

    @JvmStatic
    fun errorMessageFromError(context: Context, code: Int, action: Actions) : String {
        return errorMessageFromError(
            context,
            Net.StatusCodes.resolveCode(code),
            action
        )
    }

    @JvmStatic
    private fun errorMessageFromError(context: Context, error: Net.StatusCodes, action: Actions) : String {
        // Action-specific cases are checked first. For example, LOGIN with FORBIDDEN gives
        // confirm_account, while LOGIN with SERVER_ERROR is not listed, falls to
        // genericErrorMessage and yields server_down.
        val result = when(action) {
            Actions.LOGIN -> {
                when(error) {
                    // For login, UNAUTHORIZED means bad credentials rather than the generic
                    // unauthorized text.
                    Net.StatusCodes.UNAUTHORIZED -> context.resources.getString(R.string.invalid_credentials)
                    Net.StatusCodes.NOT_FOUND -> context.resources.getString(R.string.server_issue)
                    Net.StatusCodes.FORBIDDEN -> context.resources.getString(R.string.confirm_account)
                    else -> genericErrorMessage(context, error)
                }
            }
            Actions.GET_USER -> genericErrorMessage(context, error)
            Actions.SIGN_UP -> {
                when(error) {
                    Net.StatusCodes.UNAUTHORIZED -> context.resources.getString(R.string.sign_up_failed)
                    Net.StatusCodes.BAD_REQUEST, Net.StatusCodes.FORBIDDEN -> context.resources.getString(R.string.email_in_use)
                    Net.StatusCodes.NOT_FOUND -> context.resources.getString(R.string.server_issue)
                    else -> genericErrorMessage(context, error)
                }
            }
            // RESET ignores the status code entirely, so even NO_NETWORK shows reset_failed.
            Actions.RESET -> context.resources.getString(R.string.reset_failed)
            Actions.ADD_CARD -> {
                when(error) {
                    Net.StatusCodes.BAD_REQUEST, Net.StatusCodes.NOT_FOUND -> context.resources.getString(R.string.adding_failed)
                    else -> genericErrorMessage(context, error)
                }
            }
            Actions.UPDATE_CARD -> {
                when(error) {
                    Net.StatusCodes.BAD_REQUEST -> context.resources.getString(R.string.adding_failed)
                    // Here NOT_FOUND gets its own message instead of the adding_failed text that
                    // ADD_CARD uses for it.
                    Net.StatusCodes.NOT_FOUND -> context.resources.getString(R.string.invalid_print_language_combination)
                    else -> genericErrorMessage(context, error)
                }
            }
            Actions.REMOVE_CARD -> {
                when(error) {
                    Net.StatusCodes.BAD_REQUEST, Net.StatusCodes.NOT_FOUND -> context.resources.getString(R.string.removing_failed)
                    else -> genericErrorMessage(context, error)
                }
            }
            Actions.CHECK_PRICE -> {
                when(error) {
                    Net.StatusCodes.BAD_REQUEST, Net.StatusCodes.NOT_FOUND -> context.resources.getString(R.string.pricing_failed)
                    else -> genericErrorMessage(context, error)
                }
            }
            // These two actions likewise ignore the code and always return one fixed message.
            Actions.SEARCH_COLLECTION -> context.resources.getString(R.string.collection_unavailable)
            Actions.UPDATED_USER_PREFS -> context.resources.getString(R.string.update_user_preferences_unavailable)
            Actions.ADD_TAG ->  {
                when(error) {
                    Net.StatusCodes.BAD_REQUEST -> context.resources.getString(R.string.tag_limit_reached)
                    else -> genericErrorMessage(context, error)
                }
            }
            Actions.CARDBOT -> {
                when(error) {
                    // Unlike the other branches, this returns a literal string rather than a
                    // resource lookup.
                    Net.StatusCodes.NOT_FOUND -> "Invalid CardBot ID"
                    else -> genericErrorMessage(context, error)
                }
            }
            else -> genericErrorMessage(context, error)
        }

        Logger.d(result)
        return result
    }

    /**
     * This fallback mapping is shared by all actions. NOT_FOUND and BAD_REQUEST both read as a
     * server issue, and the three server or gateway failures share server_down. Any status not
     * listed here returns the literal "Unknown error".
     */
    @JvmStatic
    private fun genericErrorMessage(context: Context, error: Net.StatusCodes) : String {
        return when (error) {
            Net.StatusCodes.NO_NETWORK -> context.resources.getString(R.string.no_network)
            Net.StatusCodes.UNAUTHORIZED -> context.resources.getString(R.string.unauthorized)
            Net.StatusCodes.NETWORK_SLOW -> context.resources.getString(R.string.network_slow)
            Net.StatusCodes.NOT_FOUND, Net.StatusCodes.BAD_REQUEST -> context.resources.getString(R.string.server_issue)
            Net.StatusCodes.SERVER_DOWN, Net.StatusCodes.SERVER_ERROR, Net.StatusCodes.GATEWAY_DOWN -> context.resources.getString(R.string.server_down)
            Net.StatusCodes.GONE -> context.resources.getString(R.string.deprecation)
            else -> "Unknown error"
        }
    }
}
