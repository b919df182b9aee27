/*
 * Sets up process-wide services once when the app starts: analytics, the Intercom client with its
 * launcher hidden, Bugsnag, a default Lato font for inflated views, the Room database and a larger
 * Picasso memory cache. It also gives other code three entry points. activityOnPause and
 * activityOnResume work as a pair through pausingActivity, so that a resumed activity pings the
 * current user only in some cases. track sends analytics events to Firebase, and closeKeyboard
 * hides the soft keyboard for any Activity.
 */
package co.ixdavio.application

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.multidex.MultiDexApplication

import co.ixdavio.R
import co.ixdavio.database.AppDatabase
import co.ixdavio.managers.APIMgr
import co.ixdavio.utilities.HostConfig
import co.ixdavio.utilities.Logger

import com.bugsnag.android.Bugsnag
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.intercom.android.sdk.Intercom

class Application : MultiDexApplication() {
    private lateinit var firebase: FirebaseAnalytics
    /**
     * Set only by activityOnPause and never cleared, so after the first pause it always holds the
     * most recently paused activity.
     */
    private var pausingActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()

        HostConfig.initialize(this)

        // firebase is lateinit, so track must not be called before onCreate has assigned it.
        firebase = FirebaseAnalytics.getInstance(this)
        Intercom.initialize(this, INTERCOM_API_KEY, INTERCOM_APP_ID)
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
        Bugsnag.start(this)

        // Views inflated through ViewPump get Lato-Regular by default unless they set the fontPath
        // attribute.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Lato-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )

        AppEventsLogger.activateApp(this)

        // Builds the database singleton at startup and ignores the result, so later getInstance
        // calls reuse it.
        AppDatabase.getInstance(this)

        Logger.i("onCreate")
        // Increase cache cap to 24MB
        Picasso.setSingletonInstance(
            Picasso.Builder(this)
                .memoryCache(LruCache((1024 * 1024 * 24)))
                .build()
        )
    }

    companion object {
        @JvmStatic
        fun Activity.closeKeyboard() {
            val view: View? = currentFocus
            if (view != null) {
                val inputManager = getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // Request Codes
        /**
         * Request code for permissions to use the camera
         */
        const val PERMISSION_CAMERA = 0

        private const val INTERCOM_API_KEY = "YOUR_INTERCOM_API_KEY"
        private const val INTERCOM_APP_ID = "YOUR_INTERCOM_APP_ID"
    }

    /**
     * Compares simple class names only. If nothing has been paused yet, the ping always runs.
     * After ScanActivity pauses, resuming ScanActivity pings and resuming SettingsActivity returns
     * early. The ping result is only logged.
     */
    fun activityOnResume(activity: Activity) {
        val className = activity::class.java.simpleName
        if (pausingActivity != null && className != pausingActivity!!::class.java.simpleName) {
            return
        }

        APIMgr.getInstance(this).getCurrentUser(object : APIMgr.APICallback {
            override fun onSuccess() {
                Logger.i("Ping successful")
            }

            override fun onError(message: String) {
                Logger.i("Ping unsuccessful: $message")
            }
        })
    }

    fun activityOnPause(activity: Activity) {
        pausingActivity = activity
    }

    /**
     * Logs an event named after category. action is always included, while label and value are
     * added only when non-null.
     */
    fun track(category: String, action: String, label: String?, value: Int?) {
        val bundle = Bundle()
        bundle.putString("action", action)
        if (label != null) {
            bundle.putString("label", label)
        }
        if (value != null) {
            bundle.putInt("value", value)
        }
        firebase.logEvent(category, bundle)
    }
}
