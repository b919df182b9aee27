package co.ixdavio

import android.os.Looper
import co.ixdavio.database.AppDatabase
import co.ixdavio.managers.APIMgr
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base of the app's tests: the backend stand-in runs on the manifest's port for the whole JVM.
 *
 * Robolectric creates the app's Application afresh for each test, in one JVM. The process-wide
 * singletons that a phone creates once per process (Picasso, the database, APIMgr) are dropped after
 * each test, so the next Application starts as on a new process.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @After
    fun dropProcessSingletons() {
        reset(Picasso::class.java, "singleton")
        AppDatabase.getInstance(app).close()
        reset(AppDatabase::class.java, "INSTANCE")
        reset(APIMgr::class.java, "instance")
    }

    protected fun reset(owner: Class<*>, field: String) {
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper and lets the backend's replies arrive until [done] holds (at most 5 s). */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) break
            Thread.sleep(20)
        }
        assertTrue("timed out waiting", done())
    }

    /** Lets pending network replies and posted work settle, for checks that something did not happen. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A new user on the backend, signed in through the app's own login (credential and user stored). */
    fun signIn(): String {
        val name = "user${users.incrementAndGet()}"
        backend.createUser(name, "$name@example.com", "password1")
        var done = false
        APIMgr.getInstance(app).login(name, "password1", object : APIMgr.APICallback {
            override fun onSuccess() { done = true }
            override fun onError(error: String) = throw AssertionError(error)
        })
        waitUntil { done }
        return name
    }

    companion object {
        val backend: BackendServer = BackendServer.start(18080)
        private val users = AtomicInteger()
    }
}
