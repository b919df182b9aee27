/*
 * Shows a set of hashtag pills in a FrameLayout. Users can add tags through an input pill that
 * offers suggestions and remove a tag by tapping its pill, and each change is reported through
 * callbacks. The private pills list mirrors the tag pill children of binding.tagPillContainer, and
 * inputPill is kept as the last child only while isEditable is true. addTagPill, removeTagPill and
 * the tags setter change the list and the views together. updateViews then recomputes the
 * visibility of the upgrade banner and the placeholder, using reachedTagLimit, which checks the
 * user's subscription and counts the shown pills plus the known user tags.
 */
package co.ixdavio.views

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import co.ixdavio.R
import co.ixdavio.application.Application.Companion.closeKeyboard
import co.ixdavio.databinding.TagContainerBinding
import co.ixdavio.model.Tag
import co.ixdavio.model.User
import java.util.Collections

class TagContainer : FrameLayout {

    enum class TagType {
        DECKS,
        OTHER
    }

    var isEditable = false
        set(value) {
            val pillMode = if (value) {
                Pill.Mode.BUTTON
            } else {
                Pill.Mode.NONE
            }
            // Existing pills switch between BUTTON and NONE mode here, while addTagPill gives
            // newly created pills the right mode at creation.
            pills.forEach {
                it.mode = pillMode
                it.hint = if (value) {
                    ""
                } else {
                    resources.getString(R.string.tag_pill_placeholder)
                }
                // This reads isEditable when the pill is tapped, not the value being set, so a tap
                // removes the pill only in edit mode, and onTagClicked fires in both modes.
                it.onClicked = { tag ->
                    if (isEditable) {
                        removeTagPill(tag.text)
                    }

                    onTagClicked?.invoke(tag.text)
                }
            }

            // These checks compare against the old value in field, so the assignment must come
            // after them or the input pill is added or removed twice; updateViews reads the new
            // value.
            if (value && !field) {
                // The input pill is appended after every tag pill, which is why addTagPill inserts
                // new pills at the input pill's index.
                binding.tagPillContainer.addView(inputPill)
            } else if (!value && field) {
                binding.tagPillContainer.removeView(inputPill)
            }

            field = value

            updateViews()
        }

    var onTagAdded: ((String) -> Unit)? = null

    var onTagClicked: ((String) -> Unit)? = null

    var onTagDeleted: ((String) -> Unit)? = null

    var tagType = TagType.OTHER
        set(value) {
            field = value

            when (value) {
                TagType.DECKS -> placeholderText = context.getString(R.string.no_decks_placeholder)
                TagType.OTHER -> placeholderText = context.getString(R.string.no_tags_placeholder)
            }
        }

    var userTags: List<Tag> = ArrayList()
        set(value) {
            suggestionAdapter.clear()
            // Suggestions get a '#' prefix so they match the input text, which the watcher always
            // keeps prefixed with '#'.
            suggestionAdapter.addAll(value.map { "#${it.name}" })
            field = value

            updateViews()
        }

    /**
     * Each pill's text is its hashtag form, so the getter passes that text, with its '#', to Tag.
     */
    var tags: List<Tag>
        get() = pills.map { Tag(it.text) }
        set(value) {
            // Every child is cleared, including the input pill, which is re-added after the sorted
            // tags so it ends up last.
            binding.tagPillContainer.removeAllViews()
            pills.clear()

            val tagList = value.toMutableList()
            // The sort runs on a copy, so the caller's list keeps its order.
            Collections.sort(tagList, Tag.Comparator)

            tagList.forEach {
                // Because addTagPill fires onTagAdded, replacing the list calls onTagAdded once
                // for each tag, while the cleared pills trigger no onTagDeleted.
                addTagPill(it.hashTag)
            }

            if (isEditable) {
                binding.tagPillContainer.addView(inputPill)
            }

            updateViews()
        }

    var placeholderText: String = context.getString(R.string.no_tags_placeholder)
        set(value) {
            binding.noTagsPlaceholder.text = value
            field = value
        }

    var showUpgrade: Boolean = true
        set(value) {
            binding.upgradeView.visibility = if (value) {
                View.VISIBLE
            } else {
                View.GONE
            }
            field = value
        }

    private val pills = mutableListOf<Pill>()

    lateinit var binding: TagContainerBinding

    private lateinit var inputPill: Pill

    private lateinit var suggestionAdapter: ArrayAdapter<String>

    // Keeps the input prefixed with '#' and strips any spaces
    private val inputPillTextWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // After the '#' is inserted, the watcher runs again, finds '#' already first and makes
            // no change, so the recursion stops; for example, typing "ab c" ends as "#abc".
            if (s.isNotEmpty() && s[0] != '#')
                s.insert(0, "#")

            val trimmed = s.toString().replace(" ", "")
            if (trimmed != s.toString()) {
                // Replacing the text calls the watcher once more, and the text then has no spaces,
                // so nothing changes on that pass.
                s.replace(0, s.toString().length, trimmed)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * The three constructors share the same setup. In the layout editor (isInEditMode) nothing is
     * inflated, so binding, inputPill and suggestionAdapter stay uninitialized.
     */
    constructor(context: Context) : super(context) {

        if (!isInEditMode) {
            binding = TagContainerBinding.inflate(LayoutInflater.from(context), this, true)

            suggestionAdapter = ArrayAdapter<String>(context, R.layout.tag_item)

            inputPill = Pill(context)
            inputPill.mode = Pill.Mode.EDIT
            inputPill.suggestionAdapter = suggestionAdapter
            // A duplicate or a bare "#" only clears and refocuses the input. A tag that is not
            // among userTags is refused once the limit is reached, and the upgrade button is
            // pinged instead. An empty input that was dismissed closes the keyboard when the
            // context is an Activity.
            inputPill.onEditDone = { pill, dismissOnly ->
                if (pill.text.isNotEmpty()) {
                    if (pills.any { it.text == pill.text } || pill.text == "#") {
                        inputPill.text = ""
                        inputPill.requestFocus()

                        updateViews()
                    } else {
                        if (userTags.none { it.hashTag == pill.text } && reachedTagLimit()) {
                            binding.upgradeView.pingUpgradeBtn()
                        } else {
                            addTagPill(pill.text)
                            inputPill.text = ""
                            inputPill.requestFocus()

                            updateViews()
                        }
                    }
                } else if (dismissOnly) {
                    val activity = getContext()
                    if (activity is Activity) {
                        activity.closeKeyboard()
                    }
                }
            }
            inputPill.inputWatcher = inputPillTextWatcher
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        if (!isInEditMode) {
            binding = TagContainerBinding.inflate(LayoutInflater.from(context), this, true)

            suggestionAdapter = ArrayAdapter<String>(context, R.layout.tag_item)

            inputPill = Pill(context)
            inputPill.mode = Pill.Mode.EDIT
            inputPill.suggestionAdapter = suggestionAdapter
            inputPill.onEditDone = { pill, dismissOnly ->
                if (pill.text.isNotEmpty()) {
                    if (pills.any { it.text == pill.text } || pill.text == "#") {
                        inputPill.text = ""
                        inputPill.requestFocus()

                        updateViews()
                    } else {
                        if (userTags.none { it.hashTag == pill.text } && reachedTagLimit()) {
                            binding.upgradeView.pingUpgradeBtn()
                        } else {
                            addTagPill(pill.text)
                            inputPill.text = ""
                            inputPill.requestFocus()

                            updateViews()
                        }
                    }
                } else if (dismissOnly) {
                    val activity = getContext()
                    if (activity is Activity) {
                        activity.closeKeyboard()
                    }
                }
            }
            inputPill.inputWatcher = inputPillTextWatcher
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        if (!isInEditMode) {
            binding = TagContainerBinding.inflate(LayoutInflater.from(context), this, true)

            suggestionAdapter = ArrayAdapter<String>(context, R.layout.tag_item)

            inputPill = Pill(context)
            inputPill.mode = Pill.Mode.EDIT
            inputPill.suggestionAdapter = suggestionAdapter
            inputPill.onEditDone = { pill, dismissOnly ->
                if (pill.text.isNotEmpty()) {
                    if (pills.any { it.text == pill.text } || pill.text == "#") {
                        inputPill.text = ""
                        inputPill.requestFocus()

                        updateViews()
                    } else {
                        if (userTags.none { it.hashTag == pill.text } && reachedTagLimit()) {
                            binding.upgradeView.pingUpgradeBtn()
                        } else {
                            addTagPill(pill.text)
                            inputPill.text = ""
                            inputPill.requestFocus()

                            updateViews()
                        }
                    }
                } else if (dismissOnly) {
                    val activity = getContext()
                    if (activity is Activity) {
                        activity.closeKeyboard()
                    }
                }
            }
            inputPill.inputWatcher = inputPillTextWatcher
        }
    }

    /**
     * Compares the pills with an earlier snapshot of tags and returns the first pill missing from
     * it, or null if every pill is present; for example, pills [#a, #b] against tags [#a] gives
     * #b.
     */
    fun nextAddedTag(tags: List<Tag>): Tag? {
        val pillToAdd = pills.firstOrNull { pill -> !tags.any { it.hashTag == pill.text } }

        return if (pillToAdd != null) Tag(pillToAdd.text) else null
    }

    /**
     * The inverse of nextAddedTag: returns the first snapshot tag with no matching pill, meaning
     * it was removed, or null.
     */
    fun nextRemovedTag(tags: List<Tag>): Tag? {
        return tags.firstOrNull { tag ->
            pills.none { it.text == tag.hashTag }
        }
    }

    /**
     * This method does not check for duplicates and does not call updateViews, so callers such as
     * onEditDone and the tags setter do both.
     */
    fun addTagPill(hashTag: String) {
        val pill = Pill(context)
        pill.text = hashTag
        pill.mode = if (isEditable) {
            Pill.Mode.BUTTON
        } else {
            Pill.Mode.NONE
        }
        pill.hint = ""
        pill.onClicked = { tag ->
            if (isEditable) {
                removeTagPill(tag.text)
            }

            onTagClicked?.invoke(tag.text)
        }

        pills.add(pill)

        // onTagAdded fires before the pill is attached to the container.
        onTagAdded?.invoke(hashTag)

        if (isEditable) {
            // Inserting at the input pill's index keeps the input last. If the input pill is not a
            // child, indexOfChild returns -1 and addView appends at the end.
            binding.tagPillContainer.addView(pill, binding.tagPillContainer.indexOfChild(inputPill))
        } else {
            binding.tagPillContainer.addView(pill)
        }
    }

    fun removeTagPill(hashTag: String) {
        // Every pill whose text matches is removed. When there is no match, neither updateViews
        // nor onTagDeleted runs.
        val pillsToRemove = pills.filter { it.text == hashTag }

        if (pillsToRemove.isNotEmpty()) {
            pills.removeAll(pillsToRemove)

            pillsToRemove.forEach {
                binding.tagPillContainer.removeView(it)
            }

            updateViews()

            onTagDeleted?.invoke(hashTag)
        }
    }

    fun setUpgradeButtonClickListener(listener: View.OnClickListener) {
        binding.upgradeView.setUpgradeButtonClickListener(listener)
    }

    private fun updateViews() {
        if (showUpgrade) {
            // The upgrade banner appears only when it is enabled and the tag limit is reached.
            binding.upgradeView.visibility = if (reachedTagLimit()) View.VISIBLE else View.GONE
        } else {
            binding.upgradeView.visibility = View.GONE
        }

        // The placeholder appears only when there are no pills, editing is off and the upgrade
        // banner is hidden.
        binding.noTagsPlaceholder.visibility = if (pills.isEmpty() && !isEditable && binding.upgradeView.visibility == View.GONE) View.VISIBLE else View.GONE
    }

    // Subscribers have no limit; everyone else is capped at MAX_SQUIRE_TAGS distinct tags
    private fun reachedTagLimit(): Boolean {
        // A subscribed user is never limited.
        val user = User.retrieve(context)

        if (user != null && user.subscription) {
            return false
        }

        // A user with MAX_SQUIRE_TAGS or more existing tags is always at the limit.
        if (userTags.size < MAX_SQUIRE_TAGS) {

            // Counts the known user tags that are not shown as pills, so that pills plus these
            // approximate the distinct tags in use. For example, 8 userTags and 5 pills, 3 of
            // which are among those userTags, give 5 + 5 = 10, which is not below 10, so the limit
            // is reached.
            val unaddedPills = userTags.filter { tag -> pills.none { it.text == tag.hashTag } }.size
            if (pills.size + unaddedPills < MAX_SQUIRE_TAGS) {
                return false
            }
        }

        return true
    }

    companion object {

        const val MAX_SQUIRE_TAGS = 10
    }
}
