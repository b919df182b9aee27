package co.ixdavio.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import co.ixdavio.R
import co.ixdavio.activities.filters.FilterTabActivity
import co.ixdavio.databinding.ActivityCollectionBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.managers.CollectionMgr
import co.ixdavio.model.CardGroup
import co.ixdavio.model.CollectionFilter
import co.ixdavio.model.CollectionOptions
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.Preferences
import co.ixdavio.utilities.RecyclerItemClickListener
import co.ixdavio.views.NavigationDrawer

/**
 * Lists the user's collection a page at a time. An ACTION_SEARCH intent starts with its "query"
 * as the name search.
 */
class CollectionActivity : AppCompatActivity(), CollectionMgr.CollectionCallback,
    CollectionMgr.OnUserUpdateListener {

    companion object {
        private const val EXTRA_SHOWING_FIRST = "showingFirst"
        private const val REQUEST_CODE_FILTER = 1
        private const val REQUEST_CODE_CARD = 2

        /**
         * showingFirst opens the first-visit tip over the list; the tip ends the first view when
         * it is closed.
         */
        fun newIntent(context: Context, showingFirst: Boolean): Intent =
            Intent(context, CollectionActivity::class.java).putExtra(EXTRA_SHOWING_FIRST, showingFirst)
    }

    private lateinit var binding: ActivityCollectionBinding
    lateinit var nav: NavigationDrawer
    lateinit var collection: CollectionMgr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")

        theme.applyStyle(R.style.IxdaVioThemeCollection, true)

        binding = ActivityCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        nav = NavigationDrawer(this)

        collection = CollectionMgr(this, this)
        collection.setUserUpdateListener(this)
        if (intent.action == Intent.ACTION_SEARCH) {
            collection.filter.query = intent.getStringExtra("query") ?: ""
        }

        binding.collectionList.layoutManager = LinearLayoutManager(this)
        binding.collectionList.adapter = collection
        binding.collectionList.addOnItemTouchListener(object : RecyclerItemClickListener(this, binding.collectionList) {
            override fun onClick(view: View, position: Int) {
                // Only card rows open; the footer and NO_POSITION give no CardItem.
                val item = collection.getItem(position) as? CollectionMgr.CardItem ?: return
                DataHolder.cardGroup = item.cardGroup
                val intent = Intent(this@CollectionActivity, CollectionCardActivity::class.java)
                intent.putExtra("index", position)
                startActivityForResult(intent, REQUEST_CODE_CARD)
            }

            override fun onLongClick(view: View, position: Int) {
                onClick(view, position)
            }
        })

        binding.swipe.setColorSchemeResources(R.color.dark_purple, R.color.dark_purple, R.color.dark_purple, R.color.dark_purple)
        binding.swipe.setOnRefreshListener { loadCollection() }

        loadCollection()

        // Not repeated when the activity is recreated.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_SHOWING_FIRST, false)) {
            val tipsIntent = Intent(this, TipsActivity::class.java)
            tipsIntent.putExtra("tips_type", TipsActivity.TipsType.WebPrompt.value)
            tipsIntent.putExtra("user_request", true)
            startActivity(tipsIntent)
        }
    }

    private fun loadCollection() {
        binding.swipe.isRefreshing = true
        binding.errorView.visibility = View.GONE
        // Page 1 replaces the whole list.
        collection.loadCardUsers(1)
    }

    override fun onLoad(count: Int) {
        binding.swipe.isRefreshing = false
        if (collection.itemCount == 0) {
            binding.errorMessage.text = getString(R.string.no_cards_placeholder)
            binding.errorView.visibility = View.VISIBLE
        } else {
            binding.errorView.visibility = View.GONE
        }
    }

    override fun onLoadFailure(message: String) {
        binding.swipe.isRefreshing = false
        binding.errorMessage.text = message
        binding.errorView.visibility = View.VISIBLE
    }

    override fun onUpgradeClick() {
        val url = APIMgr.getInstance(this).serverURL + "/settings/subscription"
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Log.e("openSubscriptionPage", "Failed to open URL: $url", e)
        }
    }

    /**
     * Restarts with the same intent so the list and footer reflect the updated subscription.
     */
    override fun onUserUpdated() {
        val intent = intent
        finish()
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.collection, menu)

        val searchView = menu.findItem(R.id.search)?.actionView as SearchView
        // The current query is shown before the listener is set, so showing it reloads nothing.
        if (collection.filter.query.isNotEmpty()) {
            searchView.isIconified = false
            searchView.setQuery(collection.filter.query, false)
            searchView.clearFocus()
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                collection.filter.query = query
                loadCollection()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Only the change that clears an active query resets it and reloads.
                if (collection.filter.query.isNotEmpty() && newText.isEmpty()) {
                    collection.filter.query = ""
                    loadCollection()
                }
                return false
            }
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (nav.drawerToggle.onOptionsItemSelected(item)) {
            return true
        }

        if (item.itemId == R.id.filter) {
            startActivityForResult(
                FilterTabActivity.newIntent(this, collection.filter, collection.options),
                REQUEST_CODE_FILTER
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return

        when (requestCode) {
            REQUEST_CODE_FILTER -> {
                collection.filter = data.getSerializableExtra(FilterTabActivity.EXTRA_COLLECTION_FILTERS) as CollectionFilter
                collection.options = data.getSerializableExtra(FilterTabActivity.EXTRA_COLLECTION_OPTIONS) as CollectionOptions
                // Kept locally, so the next CollectionMgr starts with these options.
                Preferences.setCollectionPrefs(this, collection.options)
                loadCollection()
            }
            REQUEST_CODE_CARD -> {
                if (data.getBooleanExtra("subscriptionEvent", false)) {
                    onUserUpdated()
                    return
                }
                val index = data.getIntExtra("index", -1)
                val item = collection.getItem(index) as? CollectionMgr.CardItem ?: return
                val cardGroup = data.getSerializableExtra("cardGroup") as CardGroup?
                if (data.getBooleanExtra("deleted", false)) {
                    collection.removeAt(index)
                } else if (cardGroup != null) {
                    item.setCardGroup(cardGroup, index)
                }
            }
        }
    }

    override fun onBackPressed() {
        if (nav.isOpen) {
            nav.closeDrawer()
        } else {
            finish()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        nav.drawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        nav.drawerToggle.onConfigurationChanged(newConfig)
    }
}
