/*
 * Shows a vertical list of status messages in a recycler view capped at half the window height.
 * Each display method wraps its content in a StatusItem and passes it to addStatusItems. That
 * method, on the UI thread, first drops any replaceable items and then adds the new one. Items
 * leave through popItem, either at once or after five seconds, or in bulk through the remove
 * methods. A tap or long tap on a row calls that item's onClick.
 */
package co.ixdavio.views

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets

import androidx.recyclerview.widget.LinearLayoutManager

import co.ixdavio.model.ActionableStatusItem
import co.ixdavio.model.ActivityStatusItem
import co.ixdavio.model.MatchStatusItem
import co.ixdavio.model.StatusItem
import co.ixdavio.model.StringStatusItem
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.RecycleAdapter
import co.ixdavio.utilities.RecyclerItemClickListener

import com.welbetor.mcr.CardMatch

class StatusView : RecyclerViewMaxHeight
{
	// Runs delayed pops on the main looper; removeAllMessages cancels every pending one.
	private val delayHandler = Handler(Looper.getMainLooper())
	// Used for runOnUiThread and window metrics; the constructors cast the context to it, so a
	// non-Activity context throws ClassCastException.
	private val activity: Activity
	// Holds the shown items; each one is cast to StatusItem when read back.
	internal val adapter: RecycleAdapter

	constructor(context: Context) : super(context)
	{
		adapter = RecycleAdapter()
		activity = context as Activity
		// In the layout editor only the adapter and activity are set, with no layout manager,
		// touch listener or height cap.
		if (!isInEditMode)
		{
			layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
			setAdapter(adapter)
			// With no item animator, additions and removals appear at once.
			itemAnimator = null

			addOnItemTouchListener(object : RecyclerItemClickListener(activity, this)
			{
				override fun onLongClick(view: View, position: Int)
				{
					// A long press acts the same as a tap.
					onClick(view, position)
				}

				override fun onClick(view: View, position: Int)
				{
					val item = adapter.getItem(position)
					// A position with no item is ignored; any item present must be a StatusItem or
					// the cast throws.
					if (item != null)
						(item as StatusItem).onClick()
				}
			})

			val heightPixels: Int
			// Before API 30 the full display height comes from deprecated metrics. From API 30 it
			// is the window bounds minus the system bar insets, e.g. bounds of 2400 with insets of
			// 100 at the top and 150 at the bottom give 2150.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			{
				val displayMetrics = DisplayMetrics()
				@Suppress("DEPRECATION")
				activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
				heightPixels = displayMetrics.heightPixels
			}
			else
			{
				val windowMetrics = activity.windowManager.currentWindowMetrics
				val windowInsets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
				heightPixels = windowMetrics.bounds.height() - windowInsets.top - windowInsets.bottom
			}
			// Caps the list at half that height, 1075 pixels in the example above.
			setMaxHeight(heightPixels / 2)
		}
	}

	// Repeats the one-argument constructor's setup exactly.
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	{
		adapter = RecycleAdapter()
		activity = context as Activity
		if (!isInEditMode)
		{
			layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
			setAdapter(adapter)
			itemAnimator = null

			addOnItemTouchListener(object : RecyclerItemClickListener(activity, this)
			{
				override fun onLongClick(view: View, position: Int)
				{
					onClick(view, position)
				}

				override fun onClick(view: View, position: Int)
				{
					val item = adapter.getItem(position)
					if (item != null)
						(item as StatusItem).onClick()
				}
			})

			val heightPixels: Int
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			{
				val displayMetrics = DisplayMetrics()
				@Suppress("DEPRECATION")
				activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
				heightPixels = displayMetrics.heightPixels
			}
			else
			{
				val windowMetrics = activity.windowManager.currentWindowMetrics
				val windowInsets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
				heightPixels = windowMetrics.bounds.height() - windowInsets.top - windowInsets.bottom
			}
			setMaxHeight(heightPixels / 2)
		}
	}

	// Repeats the one-argument constructor's setup exactly.
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
	{
		adapter = RecycleAdapter()
		activity = context as Activity
		if (!isInEditMode)
		{
			layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
			setAdapter(adapter)
			itemAnimator = null

			addOnItemTouchListener(object : RecyclerItemClickListener(activity, this)
			{
				override fun onLongClick(view: View, position: Int)
				{
					onClick(view, position)
				}

				override fun onClick(view: View, position: Int)
				{
					val item = adapter.getItem(position)
					if (item != null)
						(item as StatusItem).onClick()
				}
			})

			val heightPixels: Int
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
			{
				val displayMetrics = DisplayMetrics()
				@Suppress("DEPRECATION")
				activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
				heightPixels = displayMetrics.heightPixels
			}
			else
			{
				val windowMetrics = activity.windowManager.currentWindowMetrics
				val windowInsets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
				heightPixels = windowMetrics.bounds.height() - windowInsets.top - windowInsets.bottom
			}
			setMaxHeight(heightPixels / 2)
		}
	}

	fun displayStatus(status: String, autoPop: Boolean)
	{
		addStatusItem(StringStatusItem(activity, status, autoPop, this))
	}

	// Returns the added item so the caller can keep changing it or pop it later; the match and
	// actionable variants do the same.
	fun displayActivityStatus(status: String, startActive: Boolean): ActivityStatusItem
	{
		val item = ActivityStatusItem(status, startActive, this)
		addStatusItem(item)
		return item
	}

	fun displayMatchStatus(cardMatch: CardMatch, foil: Boolean, initialStatus: MatchStatusItem.Status): MatchStatusItem
	{
		val item = MatchStatusItem(activity, cardMatch, foil, this, initialStatus)
		addStatusItem(item)
		return item
	}

	fun displayActionableStatus(status: String, popOnClick: Boolean, callback: ActionableStatusCallback): ActionableStatusItem
	{
		// The interface callback is adapted into a lambda for the item.
		val item = ActionableStatusItem(activity, status, popOnClick, { callback.onClick() }, this)
		addStatusItem(item)
		return item
	}

	fun removeAllMessages()
	{
		activity.runOnUiThread {
			adapter.removeAll()
			// Also cancels pending delayed pops, so none of them fires against the emptied list.
			delayHandler.removeCallbacksAndMessages(null)
		}
	}

	fun removeReplaceableMessages()
	{
		activity.runOnUiThread {
			// Walks backwards so that removing an item does not shift the indices still to be
			// visited.
			for (k in adapter.itemCount - 1 downTo 0)
			{
				val item = adapter.getItem(k) as StatusItem
				if (item.isReplaceable())
					adapter.remove(item)
			}
		}
	}

	fun isItemVisible(item: StatusItem): Boolean
	{
		return adapter.contains(item)
	}

	private fun addStatusItem(item: StatusItem)
	{
		// Wraps the single item in a list for addStatusItems.
		val list = ArrayList<StatusItem>(1)
		list.add(item)
		addStatusItems(list)
	}

	private fun addStatusItems(items: ArrayList<StatusItem>)
	{
		activity.runOnUiThread {
			// Already on the UI thread here, so this nested runOnUiThread runs at once and the
			// removal finishes before the adds; a new item displaces replaceable ones already
			// shown.
			removeReplaceableMessages()
			for (item in items)
			{
				Logger.i(item.inspect())
				adapter.add(item)
			}
		}
	}

	fun popItem(item: StatusItem, delay: Boolean)
	{
		if (delay)
			// The delayed removal runs on the main looper after POP_DELAY milliseconds.
			delayHandler.postDelayed({ adapter.remove(item) }, POP_DELAY)
		else
			adapter.remove(item)
	}

	fun update()
	{
		// Rebinds every row, e.g. after an item changes its own content.
		adapter.notifyDataSetChanged()
	}

	override fun onMeasure(widthSpec: Int, heightSpec: Int)
	{
		super.onMeasure(widthSpec, heightSpec)
		// Scrolls to the last position after every measure, so the latest rows stay visible once
		// the height cap is reached.
		scrollToPosition(adapter.itemCount - 1)
	}

	companion object
	{
		// Five seconds, in milliseconds, before a delayed pop removes its item.
		private const val POP_DELAY = 5000L
	}

	// Click hook for actionable items; displayActionableStatus turns it into a lambda.
	interface ActionableStatusCallback
	{
		fun onClick()
	}
}
