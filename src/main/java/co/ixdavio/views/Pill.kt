/*
 * A control that wraps a text field and a button from its inflated binding and acts either as an
 * editable field with suggestions or as a clickable button. Setting mode decides which. EDIT makes
 * the text focusable and sends clicks to focusing it. BUTTON and NONE send every click on the
 * pill, text or button to onClicked, and only BUTTON shows the button. A finished edit is reported
 * through onEditDone, either from the keyboard action or from picking a suggestion.
 */
package co.ixdavio.views

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.FrameLayout

import co.ixdavio.databinding.PillBinding

class Pill : FrameLayout {

    enum class Mode {
        NONE,
        EDIT,
        BUTTON
    }

    var onEditDone: ((pill: Pill, done: Boolean) -> Unit)? = null
    var onClicked: ((pill: Pill) -> Unit)? = null
    var text: String
        get() = binding.pillText.text.toString()
        set(value) {
            binding.pillText.setText(value)
        }
    var hint: String
        get() = binding.pillText.hint.toString()
        set(value) {
            binding.pillText.hint = value
        }
    /**
     * The setter reads the old watcher before field is replaced, so the previous watcher is
     * removed first and at most one stays attached; assigning null only detaches it.
     */
    var inputWatcher: TextWatcher? = null
        set(value) {
            inputWatcher?.let {
                binding.pillText.removeTextChangedListener(it)
            }
            value?.let {
                binding.pillText.addTextChangedListener(it)
            }
            field = value
        }
    var suggestionAdapter: ArrayAdapter<String>? = null
        set(value) {
            binding.pillText.setAdapter(value)
            field = value
        }
    /**
     * The setter does not run for this default, so until mode is assigned the click listeners are
     * unset and visibility and focus come from the layout.
     */
    var mode: Mode = Mode.NONE
        set(state) {
            binding.pillButton.visibility = if (state == Mode.BUTTON) View.VISIBLE else View.GONE
            binding.pillText.isFocusable = state == Mode.EDIT
            binding.pillText.isFocusableInTouchMode = state == Mode.EDIT
            val clickListener = when(state) {
                Mode.EDIT -> editClickListener
                Mode.BUTTON -> buttonClickListener
                else -> buttonClickListener
            }
            binding.pillButton.setOnClickListener(clickListener)
            binding.pillText.setOnClickListener(clickListener)
            this.setOnClickListener(clickListener)
            field = state
        }

    val binding: PillBinding
    private val editClickListener: OnClickListener
    private val buttonClickListener: OnClickListener

    /**
     * Runs before any constructor body; the listeners read binding only when clicked, and by then
     * the constructor has assigned it.
     */
    init {
        editClickListener = OnClickListener {
            binding.pillText.requestFocus()
        }
        buttonClickListener = OnClickListener {
            onClicked?.invoke(this)
        }
    }

    constructor(context: Context) : super(context) {
        binding = PillBinding.inflate(LayoutInflater.from(context), this, true)
        // Skipped in the layout editor preview, so no listeners are attached there.
        if (!isInEditMode) {
            // Reports done when the action id includes IME_ACTION_DONE's bits or the key is an
            // Enter press down. A key release reports nothing; anything else reports a cancel.
            // Returning true consumes the action in all cases.
            binding.pillText.setOnEditorActionListener { _, i, keyEvent ->
                val cancel = (i and EditorInfo.IME_ACTION_DONE) != EditorInfo.IME_ACTION_DONE
                        && (keyEvent == null
                        || keyEvent.action != KeyEvent.ACTION_DOWN
                        || keyEvent.keyCode != KeyEvent.KEYCODE_ENTER)
                if (keyEvent?.action != KeyEvent.ACTION_UP) onEditDone?.invoke(this, !cancel)
                true
            }
            // Picking an entry from the suggestion dropdown counts as a finished edit.
            binding.pillText.setOnItemClickListener { _, _, _, _ ->
                onEditDone?.invoke(this, true)
            }
        }
    }

    /**
     * Uses the same inflation and listener wiring as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = PillBinding.inflate(LayoutInflater.from(context), this, true)
        if (!isInEditMode) {
            binding.pillText.setOnEditorActionListener { _, i, keyEvent ->
                val cancel = (i and EditorInfo.IME_ACTION_DONE) != EditorInfo.IME_ACTION_DONE
                        && (keyEvent == null
                        || keyEvent.action != KeyEvent.ACTION_DOWN
                        || keyEvent.keyCode != KeyEvent.KEYCODE_ENTER)
                // Worked case: IME_ACTION_NEXT is 5 and 5 and 6 (DONE) is 4, so a Next action
                // reports a cancel unless it comes with an Enter key press down.
                if (keyEvent?.action != KeyEvent.ACTION_UP) onEditDone?.invoke(this, !cancel)
                true
            }
            binding.pillText.setOnItemClickListener { _, _, _, _ ->
                onEditDone?.invoke(this, true)
            }
        }
    }

    /**
     * Repeats the wiring of the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = PillBinding.inflate(LayoutInflater.from(context), this, true)
        if (!isInEditMode) {
            binding.pillText.setOnEditorActionListener { _, i, keyEvent ->
                val cancel = (i and EditorInfo.IME_ACTION_DONE) != EditorInfo.IME_ACTION_DONE
                        && (keyEvent == null
                        || keyEvent.action != KeyEvent.ACTION_DOWN
                        || keyEvent.keyCode != KeyEvent.KEYCODE_ENTER)
                if (keyEvent?.action != KeyEvent.ACTION_UP) onEditDone?.invoke(this, !cancel)
                true
            }
            binding.pillText.setOnItemClickListener { _, _, _, _ ->
                onEditDone?.invoke(this, true)
            }
        }
    }
}
