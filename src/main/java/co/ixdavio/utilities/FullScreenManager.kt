package co.ixdavio.utilities

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

class FullScreenManager(private val activity: AppCompatActivity) {
    
    init {
        // Setup runs in the constructor, so creating the manager changes the window straight away.
        setupActivity()
    }
    
    private fun setupActivity() {
        // Hide the action bar
        activity.supportActionBar?.hide()
        
        // Draw edge-to-edge; insets are applied manually by the helpers below
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
    
    /**
     * Applies the system bar insets as padding on all sides of the view
     */
    fun applySystemBarInsets(view: View) {
        // This replaces any earlier insets listener on the view. It returns the insets unconsumed,
        // so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
    
    /**
     * Applies just the top system bar inset as top padding
     */
    fun applyTopInset(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top padding is replaced, with the inset value. Left, right and bottom
            // padding from the layout are kept.
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, v.paddingBottom)
            insets
        }
    }
    
    /**
     * This is equivalent to calling the constructor.
     */
    companion object {
        /**
         * Creates a manager for the given activity
         */
        fun create(activity: AppCompatActivity): FullScreenManager {
            return FullScreenManager(activity)
        }
    }
}
