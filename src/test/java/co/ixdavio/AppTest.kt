package co.ixdavio

import co.ixdavio.database.AppDatabase
import co.ixdavio.managers.APIMgr
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric creates the app's Application afresh for each test, in one JVM. The process-wide
 * singletons that a phone creates once per process (Picasso, the database, APIMgr) are dropped after
 * each test, so the next Application starts as on a new process.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun dropProcessSingletons() {
        reset(Picasso::class.java, "singleton")
        AppDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).close()
        reset(AppDatabase::class.java, "INSTANCE")
        reset(APIMgr::class.java, "instance")
    }

    private fun reset(owner: Class<*>, field: String) {
        owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
