package co.ixdavio.views

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.ixdavio.R
import co.ixdavio.activities.CardBotConnectActivity
import co.ixdavio.activities.CollectionActivity
import co.ixdavio.activities.LoginActivity
import co.ixdavio.activities.SettingsActivity
import co.ixdavio.activities.StatisticsActivity
import co.ixdavio.activities.TipsActivity
import co.ixdavio.activities.decks.DecksActivity
import co.ixdavio.databinding.MenuUpgradeButtonBinding
import co.ixdavio.databinding.NavDrawerBinding
import co.ixdavio.databinding.NavDrawerHeaderBinding
import co.ixdavio.databinding.NavDrawerItemBinding
import co.ixdavio.databinding.NavFooterItemBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.RecycleItem
import co.ixdavio.model.User
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener

import com.squareup.picasso.Picasso

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomSpace
import io.intercom.android.sdk.UnreadConversationCountListener

/**
 * Manages our left-hand nav drawer
 *
 * @param activity The activity using a drawer
 */
class NavigationDrawer(
    private val activity: Activity
) {

    /**
     * Created on first access, not during construction.
     */
    val api: APIMgr by lazy { APIMgr.getInstance(activity) }

    private var menuItems: List<NavigationItem>

    private var unreadCountListener: UnreadConversationCountListener? = null

    val binding: NavDrawerBinding

    private var adapter: RecycleAdapter

    val drawerToggle: ActionBarDrawerToggle

    /** The AppCompat action bar; the framework's actionBar is null under AppCompat. */
    private val supportActionBar get() = (activity as? AppCompatActivity)?.supportActionBar

    /**
     * The drawer is attached at GravityCompat.START, so open and close checks use that edge.
     */
    val isOpen: Boolean get() = binding.root.isDrawerOpen(GravityCompat.START)

    /**
     * Closes the navigation drawer
     */
    fun closeDrawer() {
        binding.root.closeDrawer(GravityCompat.START)
    }

    /**
     * Rebuilds and provides updated menu items for the menu based on subscribed status for the
     * user
     */
    fun rebuildMenuItems() {
        // Clears the old rows before setting the new list, then notifies the adapter so it rebinds
        // everything, including whether the upgrade row is present.
        adapter.removeAll()
        menuItems = buildMenuItems()
        adapter.setItems(menuItems)
        adapter.notifyDataSetChanged()
    }

    init {
        // instantiate our menu items and drawer view
        menuItems = buildMenuItems()
        val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = NavDrawerBinding.inflate(layoutInflater)

        // insert our drawer view around the activity's content view
        val decor = activity.window.decorView as ViewGroup
        // The activity's existing content (the decor view's first child) is moved into the
        // drawer's content frame, and the drawer layout takes its place under the decor view. A
        // view with a parent cannot be added to another, so removing it must come before adding it
        // to contentFrame.
        val decorChild = decor.getChildAt(0)
        decor.removeView(decorChild)
        binding.contentFrame.addView(decorChild)
        decor.addView(binding.root)

        // set up our recycler adapter for our menu items
        adapter = RecycleAdapter(menuItems)
        binding.leftDrawer.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.leftDrawer.adapter = adapter
        // With no item animator, rebuilds swap rows in place without change animations.
        binding.leftDrawer.itemAnimator = null

        binding.leftDrawer.addOnItemTouchListener(object: RecyclerItemClickListener(activity, binding.leftDrawer) {
            override fun onClick(view: View, position: Int) {
                // The position comes from the adapter but indexes menuItems, so both must hold the
                // same items in the same order. rebuildMenuItems keeps this by giving the adapter
                // the new list it just stored.
                if (adapter.getItem(position) is NavigationItem) {
                    menuItems[position].onClick()
                }
            }

            // A long press does the same as a tap.
            override fun onLongClick(view: View, position: Int) {
                onClick(view, position)
            }
        })

        // set our action bar flags
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // set up our drawer toggler which handles the opening/closing of the drawer
        drawerToggle = object : ActionBarDrawerToggle(activity, binding.root, R.string.drawer_opened, R.string.drawer_closed) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // size the drawer list to the height of the activity's content view
                val params = binding.leftDrawer.layoutParams
                // Uses the content view's height as measured when the drawer opens, so later size
                // changes are picked up on the next open.
                params.height = decorChild.height
                binding.leftDrawer.layoutParams = params

                // refresh the options menu
                activity.invalidateOptionsMenu()
            }

            override fun onDrawerClosed(view: View) {
                super.onDrawerClosed(view)
                // ensure that the action bar title is set to what we expect
                supportActionBar?.title = activity.title

                // refresh the options menu
                activity.invalidateOptionsMenu()
            }
        }

        // show our drawer icon
        drawerToggle.isDrawerIndicatorEnabled = true

        // set our drawer listener so the drawer can be opened/closed
        binding.root.addDrawerListener(drawerToggle)

        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                unreadCountListener?.let { Intercom.client().removeUnreadConversationCountListener(it) }
                unreadCountListener = null
            }
        })
    }

    /**
     * Builds list of menu items for this activity
     *
     * @return List of menu items
     */
    private fun buildMenuItems(): List<NavigationItem> {
        val countIndicator = CountIndicator(activity).apply {
            // Starts from the current unread count; the listener below keeps this indicator, shown
            // on the Chat row, up to date.
            setCount(Intercom.client().unreadConversationCount)
        }
        unreadCountListener?.let { Intercom.client().removeUnreadConversationCountListener(it) }
        unreadCountListener = UnreadConversationCountListener { newCount ->
            countIndicator.setCount(newCount)
        }.also { Intercom.client().addUnreadConversationCountListener(it) }
        // A missing user or a null subscription counts as not subscribed, so the upgrade row is
        // shown.
        val subscribed = User.retrieve(activity)?.subscription ?: false

        // build our upgrade button
        val upgradeButton = if (!subscribed) {
            // Only non-subscribers get this row. listOfNotNull drops it otherwise, so it is always
            // last when present.
            UpgradeItem {
                // build the upgrade dialog
                val dialog = Dialog(activity).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    setContentView(R.layout.dialog_webview)
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                }
                dialog.findViewById<ImageButton>(R.id.closeDialogButton)
                    .setOnClickListener {
                        dialog.dismiss()
                        // Closing the dialog refetches the current user. `this` here is the
                        // NavigationDrawer, not the dialog, because the `apply` block has already
                        // ended.
                        APIMgr.getInstance(activity).getCurrentUser(CurrentUserCallback(this))
                    }
                // The dialog is handed to the subscription callback together with this drawer.
                api.getSubscriptionConfigurations(SubscriptionConfigCallback(this, dialog))
            }
        } else null

        // return the list with our items
        return listOfNotNull(
            HeaderItem(
                    activity,
                    User.retrieve(activity),
                    {
                        Logger.i("Tapped Header")
                    }
                ),
            // Scan a card
            MenuItem(
                    activity,
                    R.drawable.camera_icon,
                    activity.getString(R.string.nav_capture),
                    null,
                    {
                        // Finishes the current screen, returning to the activity beneath it in the
                        // task.
                        activity.finish()
                    }
                ),
            // Collection
            MenuItem(
                    activity,
                    R.drawable.list,
                    activity.getString(R.string.nav_collection),
                    null,
                    {
                        // Tapping the screen already open only closes the drawer. Otherwise the
                        // new screen starts and this one finishes, so drawer navigation does not
                        // grow the back stack. The same pattern applies to the other screen
                        // entries.
                        if (activity is CollectionActivity) closeDrawer()
                        else {
                            activity.startActivity(Intent(activity, CollectionActivity::class.java))
                            activity.finish();
                        }
                    }
                ),
            // Statistics
            MenuItem(
                    activity,
                    R.drawable.statistics_icon,
                    activity.getString(R.string.nav_statistics),
                    null,
                    {
                        if (activity is StatisticsActivity) closeDrawer()
                        else {
                            activity.startActivity(Intent(activity, StatisticsActivity::class.java))
                            activity.finish();
                        }
                    }
                ),
            // Decks
            MenuItem(
                    activity,
                    R.drawable.deck_builder_icon,
                    activity.getString(R.string.nav_decks),
                    null,
                    {
                        if (activity is DecksActivity) closeDrawer()
                        else {
                            activity.startActivity(Intent(activity, DecksActivity::class.java))
                            activity.finish();
                        }
                    }
                ),
            // CardBot
            MenuItem(
                    activity,
                    R.drawable.device_hub,
                    activity.getString(R.string.nav_cardbot),
                    null,
                    {
                        if (activity is CardBotConnectActivity) closeDrawer()
                        else {
                            activity.startActivity(Intent(activity, CardBotConnectActivity::class.java))
                            activity.finish();
                        }
                    }
                ),
            // Tutorial
            MenuItem(activity,
                    R.drawable.lightbulb,
                    activity.getString(R.string.nav_tutorial),
                    null,
                    {
                        // Unlike the screen entries, this does not finish the activity, so Back
                        // returns here from the tutorial.
                        val intent = Intent(activity, TipsActivity::class.java)
                        intent.putExtra("tips_type", TipsActivity.TipsType.CardScanningFull.value)
                        intent.putExtra("user_request", true)
                        activity.startActivity(intent)
                    }
                ),
            // Support
            MenuItem(
                    activity,
                    R.drawable.question_mark,
                    activity.getString(R.string.nav_support),
                    null,
                    {
                        // The drawer is closed before the Intercom UI opens on top, so it is not
                        // still open when the user comes back.
                        closeDrawer()
                        Intercom.client().present(IntercomSpace.HelpCenter)
                    }
                ),
            // Chat
            MenuItem(
                    activity,
                    R.drawable.chat_bubble,
                    activity.getString(R.string.nav_chat),
                    countIndicator,
                    {
                        closeDrawer()
                        Intercom.client().present(IntercomSpace.Messages)
                    }
                ),
            // Settings
            MenuItem(
                    activity,
                    R.drawable.cog,
                    activity.getString(R.string.nav_settings),
                    null,
                    {
                        if (activity is SettingsActivity) closeDrawer()
                        else {
                            activity.startActivity(Intent(activity, SettingsActivity::class.java))
                            activity.finish()
                        }
                    }
                ),
            // Logout
            MenuItem(
                    activity,
                    R.drawable.exit,
                    activity.getString(R.string.nav_logout),
                    null,
                    {
                        APIMgr.getInstance(activity).logout()
                        // return the user to the login screen
                        val loginIntent = Intent(activity, LoginActivity::class.java)
                        // CLEAR_TASK with NEW_TASK empties the task, so Back from login cannot
                        // reach screens from the logged-out session.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(loginIntent)
                        activity.finish()
                    }
                ),
            // Upgrade button if applicable
            upgradeButton
        )
    }

    //****************************************************************************************************
    //** Navigation items shown in our drawer **
    //****************************************************************************************************

    /**
     * Abstract class used for separating our default menu items with our special menu items (header/footer)
     */
    private abstract class NavigationItem(
        open val onClick: () -> Unit
    ): RecycleItem()

    /**
     * Enum set of different Navigation Item Types
     */
    private enum class NavigationItemTypes(var value: Int) {
        /**
         * These values are the RecyclerView view types. Each one must be distinct and map to a
         * single layout and view holder.
         */
        Header(0),
        Item(1),
        Footer(2),
        Upgrade(3),
    }

    /**
     * Menu Item
     *
     * @param context Context
     * @param iconID Icon ID
     * @param title Item Title
     * @param accessoryView Item Accessory View
     */
    private class MenuItem(
        var context: Context,
        private val iconID: Int,
        private val title: String,
        var accessoryView: View?,
        override val onClick: () -> Unit
    ): NavigationItem(onClick) {

        override fun getItemType() = NavigationItemTypes.Item.value

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = NavDrawerItemBinding.inflate(layoutInflater, parent, false)
            return NavDrawerItemView(binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            (holder as NavDrawerItemView).apply {
                binding.icon.setImageDrawable(ContextCompat.getDrawable(context, iconID))
                binding.drawerItem.text = title
                // Holders are recycled, so the previous row's accessory is cleared before this
                // item's view is added.
                binding.accessory.removeAllViews()
                if (accessoryView != null) binding.accessory.addView(accessoryView)
            }
        }

        class NavDrawerItemView(val binding: NavDrawerItemBinding): RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Menu Header Item
     *
     * @param context Context
     * @param user Current logged in user
     * @param onClick Header on click
     */
    private class HeaderItem(
        private val context: Context,
        private val user: User?,
        override val onClick: () -> Unit
    ): NavigationItem(onClick) {

        override fun getItemType() = NavigationItemTypes.Header.value

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = NavDrawerHeaderBinding.inflate(layoutInflater, parent, false)
            return NavDrawerHeaderView(binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) {
            val navDrawerHeaderView = holder as NavDrawerHeaderView
            // With no user, the header keeps its inflated defaults.
            user?.let { user ->
                Picasso.with(context)
                    .load(user.avatar?.large)
                    .into(navDrawerHeaderView.binding.profileImage)
                navDrawerHeaderView.binding.username.text = user.username
                navDrawerHeaderView.binding.email.text = user.email
            }
        }

        class NavDrawerHeaderView(val binding: NavDrawerHeaderBinding): RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Upgrade Item to show if user is not subscribed
     *
     * @param onClick Upgrade button click method
     */
    private class UpgradeItem(
        override val onClick: () -> Unit
    ): NavigationItem(onClick) {

        override fun getItemType() = NavigationItemTypes.Upgrade.value

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = MenuUpgradeButtonBinding.inflate(layoutInflater, parent, false)
            return NavDrawerUpgradeItemView(binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) { }

        class NavDrawerUpgradeItemView(binding: MenuUpgradeButtonBinding): RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Menu Footer Item
     *
     * @param onClick Footer on click
     */
    private class FooterItem(
        override val onClick: () -> Unit
    ): NavigationItem(onClick) {

        override fun getItemType() = NavigationItemTypes.Footer.value

        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = NavFooterItemBinding.inflate(layoutInflater, parent, false)
            return NavDrawerFooterItemView(binding)
        }

        override fun bindViewHolder(holder: RecyclerView.ViewHolder) { }

        class NavDrawerFooterItemView(binding: NavFooterItemBinding): RecyclerView.ViewHolder(binding.root)
    }
}
