/*
 * Groups network helpers: HTTP method and status-code enums, a connectivity check based on the
 * active network's transport, and an OkHttp Callback base class. RequestCallback turns OkHttp
 * outcomes into calls to onSuccess or onFail with a JSONObject. It maps transport failures and
 * unparseable bodies onto StatusCodes values and can hop to the main thread before calling out.
 */
package co.ixdavio.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

object Net {
    enum class Method {
        POST,
        GET,
        PATCH,
        DELETE
    }

    /**
     * Pairs names with HTTP status codes. NO_NETWORK uses 0, which no HTTP response carries, to
     * mark requests that never got a reply.
     */
    enum class StatusCodes(internal var code: Int) {
        NO_NETWORK(0),

        OK(200),
        CREATED(201),

        BAD_REQUEST(400),
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        NOT_FOUND(404),
        GONE(410),

        NETWORK_SLOW(408),
        SERVER_ERROR(500),
        GATEWAY_DOWN(502),
        SERVER_DOWN(503);

        companion object {
            /**
             * Returns the first entry whose code matches, and any unlisted code falls back to
             * SERVER_DOWN. For example, resolveCode(404) gives NOT_FOUND, but resolveCode(418) or
             * resolveCode(204) gives SERVER_DOWN.
             */
            fun resolveCode(code: Int): StatusCodes {
                return StatusCodes.values().firstOrNull { it.code == code } ?: SERVER_DOWN
            }
        }
    }

    enum class NetworkType {
        WIFI,
        CELLULAR,
        ETHERNET
    }

    fun isConnected(context: Context): Boolean {
        return networkType(context) != null
    }

    fun onMobileNetwork(context: Context): Boolean {
        return networkType(context) == NetworkType.CELLULAR
    }

    /**
     * Checks transports in the order Wi-Fi, cellular, Ethernet, so a network reporting both Wi-Fi
     * and cellular counts as WIFI. No active network, no capabilities, or only some other
     * transport gives null, which isConnected reports as offline.
     */
    private fun networkType(context: Context): NetworkType? {
        val connectionManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkID = connectionManager.activeNetwork ?: return null
        val capabilities = connectionManager.getNetworkCapabilities(networkID) ?: return null

        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
            else -> null
        }
    }

    abstract class RequestCallback protected constructor(private var onMainThread: Boolean) : Callback {

        /**
         * A timeout becomes NETWORK_SLOW (408), and every other IOException becomes NO_NETWORK
         * (0). Only exceptions outside the noNetwork list are also logged as warnings.
         */
        override fun onFailure(call: Call, e: IOException) {
            if (e is SocketTimeoutException) {
                fail(StatusCodes.NETWORK_SLOW.code)
            } else if (!noNetwork(e)) {
                Logger.w(e)
                fail(StatusCodes.NO_NETWORK.code)
            } else {
                fail(StatusCodes.NO_NETWORK.code)
            }
        }

        /**
         * Successful replies parse the whole body as a JSON object, except 204, which yields an
         * empty object. An empty non-204 body fails to parse and ends as SERVER_ERROR (500). Error
         * replies are parsed only when the body declares a positive length, so a body of unknown
         * length (-1) gives an empty object with the real code. Read errors are routed through
         * onFailure, and the response is always closed.
         */
        override fun onResponse(call: Call, response: Response) {
            try {
                if (response.isSuccessful) {
                    success(response.run { body?.run { if (response.code != 204) JSONObject(string()) else JSONObject() } ?: JSONObject() })
                } else {
                    val errorResponse = response.run { body?.run { if (contentLength() > 0) JSONObject(string()) else JSONObject() } ?: JSONObject() }
                    fail(response.code, errorResponse)
                }
            } catch (error: JSONException) {
                Logger.i("Invalid JSON: ${error.message}")
                Logger.e(error)
                fail(StatusCodes.SERVER_ERROR.code)
            } catch (error: IOException) {
                onFailure(call, error)
            } finally {
                response.close()
            }
        }

        /**
         * With onMainThread set, posts onSuccess to the main looper. Otherwise it calls onSuccess
         * on whatever thread delivered the callback.
         */
        fun success(response: JSONObject) {
            if (onMainThread) {
                runOnUiThread { onSuccess(response) }
            } else {
                onSuccess(response)
            }
        }

        /**
         * Public shortcut for failures that carry no body; it passes an empty JSON object.
         */
        fun fail(code: Int) {
            fail(code, JSONObject())
        }

        private fun fail(code: Int, response: JSONObject) {
            if (onMainThread) {
                runOnUiThread { onFail(code, response) }
            } else {
                onFail(code, response)
            }
        }

        private fun runOnUiThread(runnable: Runnable) {
            Handler(Looper.getMainLooper()).post(runnable)
        }

        protected abstract fun onSuccess(response: JSONObject)
        protected abstract fun onFail(code: Int, response: JSONObject)

        /**
         * Lists the exceptions treated as an expected lack of connectivity: an unresolvable host,
         * a refused connection, no route, or a TLS failure. onFailure logs none of these.
         */
        private fun noNetwork(e: IOException): Boolean {
            return when (e) {
                is UnknownHostException,
                is ConnectException,
                is SSLHandshakeException,
                is NoRouteToHostException,
                is SSLException -> true
                else -> false
            }
        }
    }

}
