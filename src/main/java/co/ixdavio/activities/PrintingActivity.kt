/*
 * Lets the user pick a printing, and optionally a language, for the cards passed in the intent.
 * onCreate fetches printings for the cards' jsonIDs through APIMgr and feeds them to a
 * PrintingAdapter. Each pick goes through selectPrintingLanguage, which may open a LanguageSheet
 * first. finishWithResult then returns the choice as RESULT_OK, or RESULT_CANCELED when there is
 * no printing.
 */
package co.ixdavio.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import co.ixdavio.R
import co.ixdavio.databinding.ActivityPrintingBinding
import co.ixdavio.managers.APIMgr
import co.ixdavio.model.BaseCard
import co.ixdavio.model.Language
import co.ixdavio.model.Printing
import co.ixdavio.model.PrintingOptions
import co.ixdavio.utilities.Logger
import co.ixdavio.utilities.ToastUtil
import co.ixdavio.viewModels.intersection
import co.ixdavio.views.LanguageSheet

class PrintingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrintingBinding
    private val api: APIMgr by lazy {
        APIMgr.getInstance(this)
    }

    /**
     * Read from the launching intent on every access rather than cached.
     */
    private val cards: Array<BaseCard>
        get() = intent.getSerializableExtra("cards") as Array<BaseCard>

    /**
     * Null when the extra is absent or is not a Language array, because of the safe cast.
     */
    private val languages: Array<Language>?
        get() = intent.getSerializableExtra("languages") as? Array<Language>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrintingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Set up Recycler View
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL
            )
        )

        // A row tap reports a null language, and a pick from the multilingual sheet reports the
        // chosen one.
        val adapter = PrintingAdapter(this, supportFragmentManager) { printing, language ->
            selectPrintingLanguage(printing, language)
        }
        recyclerView.adapter = adapter

        api.getPrintings(
            this.cards.map { it.jsonID },
            object : APIMgr.APIPayloadCallback<PrintingOptions> {
                override fun onSuccess(payload: PrintingOptions?) {
                    binding.loading.visibility = View.GONE
                    // A null payload shows an empty list and leaves the activity open.
                    adapter.submitList(payload?.printings ?: emptyList())
                }

                override fun onError(message: String?) {
                    Logger.e(message ?: "")
                    ToastUtil.showToast(
                        this@PrintingActivity,
                        resources.getString(R.string.loading_printing_failed)
                    )
                    // No printing is passed here, so the caller receives RESULT_CANCELED after the
                    // toast.
                    finishWithResult()
                }
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Makes the action bar's up arrow act like the back key.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called only with a null language when a row is tapped. If the caller also supplied
     * languages, this decides whether the printing can be returned alone or whether the user must
     * choose a language.
     */
    private fun selectPrintingLanguage(printing: Printing, language: Language? = null) {
        val selectedLanguage = this.languages?.toList()
        if (language == null && selectedLanguage != null) {
            // The check passes when the intersection of requested and offered languages has at
            // least as many entries as were requested. For example, 2 entries for 2 requested
            // returns the printing alone, while 1 entry for 2 requested opens the sheet.
            if ((listOf(selectedLanguage, printing.languages).intersection()).count() >= selectedLanguage.count()) {
                finishWithResult(printing = printing)
            } else {
                showLanguageSheet(printing.languages) { language ->
                    finishWithResult(printing = printing, language = language)
                }
            }
        } else {
            // Reached with a language chosen in the adapter's sheet, or with no languages in the
            // intent; in the latter case the language may still be null.
            finishWithResult(printing, language)
        }
    }

    private fun showLanguageSheet(
        languages: List<Language>,
        onClick: (language: Language) -> Unit
    ) {
        val sheet = LanguageSheet.newInstance()
        sheet.updateLanguages(languages)
        // If the sheet is dismissed without a choice, nothing is returned and the activity stays
        // open for another pick.
        sheet.onDismissListener = { language ->
            if (language != null) {
                onClick(language)
            }
        }
        sheet.show(supportFragmentManager, "languageSheet")
    }

    /**
     * With both defaults null, this becomes the cancel path used when loading fails.
     */
    private fun finishWithResult(printing: Printing? = null, language: Language? = null) {
        if (printing != null) {
            val intent = Intent().also { it.putExtra("printing", printing) }
            if (language != null) {
                intent.putExtra("language", language)
            }
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }
}
