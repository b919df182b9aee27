/*
 * Shows a paged tutorial of scanning tips in light or dark colour schemes. onCreate reads the
 * intent extras into type and userRequest and shows a start view; that view's close callback runs
 * startTutorial, which builds PAGE_COUNT fragments from generateTutorialTips and hands them to a
 * pager with linked indicator tabs. During swipes the page change listener picks the current and
 * incoming fragments and calls applyFragmentAnimations and changeSectionTitle, which recolour the
 * screen and fade the header title. closeTips ends the screen, and the binding, type and
 * userRequest fields must be set in onCreate before any callback runs.
 */
package co.ixdavio.activities

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import co.ixdavio.R
import co.ixdavio.application.Application
import co.ixdavio.databinding.ActivityTipsBinding
import co.ixdavio.utilities.Animator.setViewHidden
import co.ixdavio.utilities.FullScreenManager
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.Preferences.endFirstCollectionView
import co.ixdavio.utilities.Preferences.endFirstLaunch
import co.ixdavio.utilities.Preferences.preventTutorialPrompts
import co.ixdavio.views.TutorialFragment
import co.ixdavio.views.TutorialStartView
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.intercom.android.sdk.Intercom

@SuppressLint("NonConstantResourceId")

class TipsActivity: AppCompatActivity() {
    /**
     * Assigned in onCreate before setContentView; every view access in this class goes through it.
     */
    private lateinit var binding: ActivityTipsBinding

    // Tutorial state
    private var type: TipsType? = null
    /**
     * True when the intent asked for it or the type is WebPrompt. It decides whether the return
     * button shows, the last page's button title and which branch closeTips takes.
     */
    private var userRequest = false

    // Screen elements
    private lateinit var fullScreenManager: FullScreenManager

    // On Create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("onCreate")
        // A recreated screen starts again from the start view, and startTutorial makes new pages
        // with their tips, so pages restored without them are dropped.
        supportFragmentManager.beginTransaction().apply { supportFragmentManager.fragments.forEach { remove(it) } }.commitNow()
        binding = ActivityTipsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fullScreenManager = FullScreenManager.create(this)
        fullScreenManager.applySystemBarInsets(binding.content)

        val context: Context = this

        // A missing "user_request" extra gives false, and a missing "tips_type" extra gives 0,
        // which resolves to CardScanningFull.
        userRequest = intent.getBooleanExtra("user_request", false)
        type = TipsType.resolve(intent.getIntExtra("tips_type", 0))

        // CardScanningFull keeps the layout's title. WebPrompt forces userRequest here, before the
        // return button and colour scheme below read it.
        when(type) {
            TipsType.CardScanningQuick -> binding.tipHeader.tipTitle.text = getString(R.string.tips_title_quick)
            TipsType.WebPrompt -> {
                userRequest = true
                binding.tipHeader.tipTitle.text = ""
            }
            else -> {}
        }

        binding.startView.setType(type)
        // onPreventTips stores the preference and finishes without building any pages; onClose
        // builds the pager.
        binding.startView.setCallbacks(object : TutorialStartView.TutorialStartViewCallbacks {
            override fun onPreventTips() {
                preventTutorialPrompts(this@TipsActivity)
                finish()
            }

            override fun onClose() { startTutorial() }
        }, type)

        // Passes !userRequest as the hidden flag, so the return button is shown only for a user
        // request.
        setViewHidden(context, binding.tipHeader.returnBtn, !userRequest, false)
        binding.tipHeader.returnBtn.setOnClickListener { closeTips() }

        // The overlay, pager and indicator start hidden without animation; startTutorial later
        // reveals the pager and indicator.
        setViewHidden(context, binding.lightingOverlay, true, false)

        setViewHidden(context, binding.pager, true, false)
        setViewHidden(context, binding.indicator, true, false)

        // Applies the light scheme at once. The tabs do not exist yet, so the tab styling inside
        // it does nothing on this call.
        setDarkContent(false, false)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onResume() {
        super.onResume()
        Logger.i("onResume")
        // Keeps Intercom in-app messages hidden while this screen is in front.
        Intercom.client().setInAppMessageVisibility(Intercom.GONE)
        (application as Application).activityOnResume(this)
    }

    override fun onPause() {
        Logger.i("onPause")
        super.onPause()
        (application as Application).activityOnPause(this)
    }

    override fun onDestroy() {
        Logger.i("onDestroy")
        super.onDestroy()
    }

    // Tutorial Start
    private fun startTutorial() {
        Logger.i("Starting Scanning Tutorial")
        val context: Context = this

        // The list must hold at least PAGE_COUNT tips, because the loop below indexes it up to
        // PAGE_COUNT - 1.
        val tutorialTips = generateTutorialTips(context)

        val tutorialFragments: MutableList<TutorialFragment> = ArrayList()

        // Assemble Fragments
        for (i in 0 until PAGE_COUNT) tutorialFragments.add(TutorialFragment.newInstance(context, tutorialTips[i], i))

        // Setup ViewPager
        val pagerAdapter = TutorialPagerAdapter(supportFragmentManager, tutorialFragments)
        // The first page supplies the starting title and scheme; the last page gets the button
        // that closes the tips.
        val startFragment = tutorialFragments[0]
        val lastFragment = tutorialFragments[tutorialFragments.size - 1]

        binding.pager.adapter = pagerAdapter
        binding.pager.addOnPageChangeListener(TutorialFragmentChangeListener())

        // Show the first tip's section as title
        binding.tipHeader.tipTitle.text = startFragment.tip!!.section

        // Link the indicator tabs to the pager
        val indicator = binding.indicator
        indicator.setupWithViewPager(binding.pager, true)
        // setupWithViewPager builds the tabs from the adapter, so they are styled after it, in the
        // first page's scheme. Their text is cleared, because getPageTitle returns section names.
        setDarkContent(startFragment.tip!!.dark, false)

        setViewHidden(context, binding.pager, false, false)
        setViewHidden(context, binding.indicator, false, false)

        setViewHidden(context, binding.startView, true, false)

        lastFragment.setButtonClickListener { closeTips() }

        // Only a user request retitles the last button; otherwise it keeps the title
        // TutorialFragment gives it.
        if (userRequest) lastFragment.setCloseButtonTitle(resources.getString(R.string.action_close))
    }

    /**
     * Both pages of a swipe take the incoming page's scheme, so they never show different colours.
     * It does nothing when either fragment is null.
     */
    private fun applyFragmentAnimations(current: TutorialFragment?, next: TutorialFragment?) {
        if (next == null || current == null) return

        val context: Context = this

        setDarkContent(next.tip!!.dark, true)
        current.setDarkContent(context, next.tip!!.dark)
        next.setDarkContent(context, next.tip!!.dark)

        // LIGHTING_POSITION is 9 - 2 - 1 = 6, the lighting tip, so the overlay shows only while
        // that page is incoming.
        if(next.position == LIGHTING_POSITION) setViewHidden(context, binding.lightingOverlay, false, true)
        else setViewHidden(context, binding.lightingOverlay, true, true)
    }

    // Content of a single tutorial page
    class TutorialTip(var message: String?, var section: String, var dark: Boolean, var drawable: Int, var positive: Boolean) {
    }

    /**
     * Tracks the pages of the swipe in progress. transitionsApplied makes onPageScrolled restyle
     * once per drag instead of on every scroll frame.
     */
    private inner class TutorialFragmentChangeListener: ViewPager.OnPageChangeListener {
        var currentFrag: TutorialFragment? = null
        var nextFrag: TutorialFragment? = null
        private var prevState = 0

        /**
         * Reset to false only when a drag starts; every other scroll state sets it to true.
         */
        @Volatile
        private var transitionsApplied: Boolean = false

        override fun onPageSelected(position: Int) {}

        /**
         * For position 2: offset 0.3 gives current 2 and next 3; offset 0.7 gives current 3 and
         * next 2; offset 0 makes both page 2, so the title stays.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val adapter: TutorialPagerAdapter? = binding.pager.adapter as TutorialPagerAdapter?

            if (!transitionsApplied) {
                // Past the halfway point the following page counts as the current one
                if (positionOffset > 0.0 && positionOffset < 0.5) {
                    currentFrag = adapter!!.getItem(position) as TutorialFragment
                    nextFrag = adapter.getItem(position + 1) as TutorialFragment
                } else if (positionOffset >= 0.5) {
                    currentFrag = adapter!!.getItem(position + 1) as TutorialFragment
                    nextFrag = adapter.getItem(position) as TutorialFragment
                } else {
                    val frag: TutorialFragment? = adapter!!.getItem(position) as TutorialFragment
                    currentFrag = frag
                    nextFrag = currentFrag
                }

                // The incoming page's scheme is applied as soon as the drag first moves, before
                // the pager settles.
                applyFragmentAnimations(currentFrag, nextFrag)

                // If different sections change title
                if (currentFrag!!.tip!!.section != nextFrag!!.tip!!.section) changeSectionTitle(nextFrag!!.tip!!.section, true)
                // Latched until the next drag, so later frames of this swipe skip the work above.
                transitionsApplied = true
            }
        }

        /**
         * SETTLING means the pager has chosen its target, so the screen is restyled for it. IDLE
         * right after DRAGGING (no settle phase) needs the same step. IDLE after SETTLING skips
         * it, since it was already done.
         */
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_DRAGGING -> {
                    transitionsApplied = false
                }
                ViewPager.SCROLL_STATE_SETTLING -> {
                    makeStateChanges()
                    transitionsApplied = true
                }
                ViewPager.SCROLL_STATE_IDLE -> {
                    if (prevState == ViewPager.SCROLL_STATE_DRAGGING) {
                        makeStateChanges()
                    }
                    transitionsApplied = true
                }
            }

            // Remembered so the IDLE case can tell whether a settle phase came before it.
            prevState = state
        }

        /**
         * Moves the last incoming page into currentFrag, reads the page the pager now shows as the
         * new target, and restyles for it. It then fades the title back in with that page's
         * section.
         */
        fun makeStateChanges() {
            val currentItem: Int = binding.pager.currentItem
            val adapter: TutorialPagerAdapter? = binding.pager.adapter as TutorialPagerAdapter?

            currentFrag = nextFrag
            nextFrag = adapter!!.getItem(currentItem) as TutorialFragment
            applyFragmentAnimations(currentFrag, nextFrag)
            changeSectionTitle(nextFrag!!.tip!!.section, false)
        }
    }

    /**
     * With hide true the title fades to 0 and its text changes at the end; with hide false the
     * text changes first and it fades to 1. A drag across sections therefore fades the old title
     * out, and makeStateChanges fades the new one in.
     */
    private fun changeSectionTitle(title: String, hide: Boolean) {
        val alpha: Float = if (hide) 0f else 1f
        val runnable = Runnable { binding.tipHeader.tipTitle.text = title }

        val animator_fast = resources.getInteger(R.integer.anim_fast).toLong()

        val anima = binding.tipHeader.tipTitle.animate().alpha(alpha).setDuration(animator_fast)
        if (hide) anima.withEndAction(runnable) else anima.withStartAction(runnable)
        anima.start()
    }

    /**
     * Serves fragments from the given list, so getItem returns the same instances the listener
     * casts and styles.
     */
    private class TutorialPagerAdapter(fragmentManager: FragmentManager, var fragments: MutableList<TutorialFragment>) : FragmentPagerAdapter(fragmentManager) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence {
            return (getItem(position) as TutorialFragment).tip!!.section
        }

        override fun getCount(): Int {
            // getItem indexes the fragment list, so a larger count than the list size throws.
            return PAGE_COUNT
        }
    }

    /**
     * Interpolates between the two ARGB colours over the duration in milliseconds; the listener
     * applies each frame's value.
     */
    private fun animateColorTransition(startColor: Int, endColor: Int, duration: Int, listener: ValueAnimator.AnimatorUpdateListener) {
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)

        colorAnimation.duration = duration.toLong()
        colorAnimation.addUpdateListener(listener)
        colorAnimation.start()
    }

    /**
     * getTabAt returns null before setupWithViewPager has built the tabs, and the safe calls then
     * do nothing.
     */
    private fun setupIndicatorTabs(res: Int) {
        for (i in 0 until PAGE_COUNT) {

            binding.indicator.getTabAt(i)?.view?.background = ContextCompat.getDrawable(this, res)
            binding.indicator.getTabAt(i)?.setText("")
        }
    }

    /**
     * dark gives a dark_grey background with lightest_grey text, and light swaps the two. An
     * animated change starts from the colours shown now.
     */
    private fun setDarkContent(dark: Boolean, animated: Boolean) {

        // The background view must carry a ColorDrawable, or this cast throws.
        val fromBg = (binding.background.background as ColorDrawable).color
        val toBg: Int

        val fromText = binding.tipHeader.tipTitle.currentTextColor
        val toText: Int

        if(dark) {
            toBg = ContextCompat.getColor(this, R.color.dark_grey)
            toText = ContextCompat.getColor(this, R.color.lightest_grey)
        } else {
            toBg = ContextCompat.getColor(this, R.color.lightest_grey)
            toText = ContextCompat.getColor(this, R.color.dark_grey)
        }

        if (animated) {
            val animDuration = resources.getInteger(R.integer.anim_fast)

            animateColorTransition(fromBg, toBg, animDuration) {
                    animation -> binding.background.setBackgroundColor(animation.animatedValue as Int)
            }

            animateColorTransition(fromText, toText, animDuration) {
                    animation -> binding.tipHeader.tipTitle.setTextColor(animation.animatedValue as Int)
            }
        } else {
            binding.background.setBackgroundColor(toBg)
            binding.tipHeader.tipTitle.setTextColor(toText)
        }

        // The flag is inverted, so a dark page gets tips_cross_light. Only a user request shows
        // the button, so only then is it restyled.
        if (userRequest) setReturnButtonDark(!dark, animated)

        setupIndicatorTabs(if (dark) R.drawable.tab_selector_dark else R.drawable.tab_selector)
    }

    /**
     * Hides the button, swaps its icon, then shows it again, animated when asked.
     */
    private fun setReturnButtonDark(dark: Boolean, animated: Boolean) {
        val combo: Int = if (dark) R.drawable.tips_cross_dark else R.drawable.tips_cross_light

        val context: Context = this

        setViewHidden(context, binding.tipHeader.returnBtn, true, animated)

        binding.tipHeader.returnBtn.setImageDrawable(ContextCompat.getDrawable(context, combo))

        setViewHidden(context, binding.tipHeader.returnBtn, false, animated)
    }

    /**
     * Back only finishes: it skips endFirstLaunch and the move to CaptureActivity that closeTips
     * makes.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * A user request just closes, and for WebPrompt also calls endFirstCollectionView. Otherwise
     * the first launch is marked done and capture opens.
     */
    private fun closeTips() {
        if(userRequest) {
            finish()

            if (type == TipsType.WebPrompt) {
                endFirstCollectionView(this)
            }

        } else {
            val context: Context = this
            endFirstLaunch(context)

            // Started before finish so the capture screen replaces this one.
            startActivity(Intent(context, CaptureActivity::class.java))
            finish()
        }
    }

    /**
     * value matches the "tips_type" intent extra read in onCreate.
     */
    enum class TipsType(var value: Int) {
        CardScanningFull(0),
        CardScanningQuick(1),
        WebPrompt(2);

        companion object {
            /**
             * An unknown value, e.g. 5, falls through to resolve(0), which returns
             * CardScanningFull.
             */
            fun resolve(value: Int): TipsType {
                for (type in values()) {
                    if (type.value == value) return type
                }

                return resolve(0)
            }
        }
    }

    companion object {
        /**
         * Must match the nine tips generateTutorialTips adds and the number of tabs
         * setupIndicatorTabs styles.
         */
        const val PAGE_COUNT = 9
        const val OFF_CAMERA_POSITION = 2
        private const val LIGHTING_POSITION = PAGE_COUNT - OFF_CAMERA_POSITION - 1

        /**
         * List order is page order. Neighbouring tips mostly share a section, so the title changes
         * only when a swipe crosses sections. Pages 0 and 6 use the dark scheme.
         */
        private fun generateTutorialTips(context: Context): ArrayList<TutorialTip> {

            val tips = ArrayList<TutorialTip>(PAGE_COUNT)

            val resources = context.resources

            tips.add(TutorialTip(resources.getString(R.string.surface_tip_neg), resources.getString(R.string.tips_title_surface), true, R.drawable.tutorial_card_1, false))
            tips.add(TutorialTip(resources.getString(R.string.surface_tip_pos), resources.getString(R.string.tips_title_surface), false, R.drawable.tutorial_card_1, true))
            tips.add(TutorialTip(resources.getString(R.string.position_tip_neg), resources.getString(R.string.tips_title_position), false, R.drawable.tutorial_card_2, false))
            tips.add(TutorialTip(resources.getString(R.string.position_tip_pos), resources.getString(R.string.tips_title_position), false, R.drawable.tutorial_card_2, true))
            tips.add(TutorialTip(resources.getString(R.string.group_tip_neg), resources.getString(R.string.tips_title_groups), false, R.drawable.tutorial_card_3, false))
            tips.add(TutorialTip(resources.getString(R.string.group_tip_pos), resources.getString(R.string.tips_title_groups), false, R.drawable.tutorial_card_4, true))
            tips.add(TutorialTip(resources.getString(R.string.lighting_tip_neg), resources.getString(R.string.tips_title_lighting), true, R.drawable.tutorial_card_5, false))
            tips.add(TutorialTip(resources.getString(R.string.sleeves_tip_neg), resources.getString(R.string.tips_title_sleeves), false, R.drawable.tutorial_card_6, false))
            tips.add(TutorialTip("", resources.getString(R.string.tips_title_done), false, 0, true))

            return tips
        }
    }

}
