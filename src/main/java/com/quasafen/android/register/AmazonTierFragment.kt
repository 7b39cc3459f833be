package com.quasafen.android.register

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.quasafen.android.R
import com.quasafen.android.scraping.ScrapingController
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.WebViewFragment
import com.quasafen.android.widget.RPButton

class AmazonTierFragment : BaseFragment2() {
    /**
     * Stops callbacks being registered and scrapeTier1 starting twice for one run. showDone and
     * showTimeout set it back to false.
     */
    private var importStarted = false
    private var scraper: ScrapingController? = null
    /**
     * The first finish only shows "retrying". A second finish stops the scraper and shows the
     * timeout.
     */
    private var stopRequested = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keep the screen on while the import runs
        getActivity()?.getWindow()?.addFlags(128)
    }

    override fun onCreateContentView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.amazon_tier1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startImport()
    }

    private fun bindScraper() {
        val rPApplication = getRPApplication()
        if (rPApplication != null) {
            val scrapingManager = rPApplication.getScrapingManager()
            if (scrapingManager != null) {
                val scrapable = scrapingManager.getCurrentScrapable()
                // Any other scrapable leaves scraper null, so the screen goes straight to the done
                // state.
                if (scrapable is ScrapingController) {
                    scraper = scrapable
                }
            }
        }
    }

    private fun startImport() {
        bindScraper()
        requireView().findViewById<RPButton>(R.id.tierDone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeScreen()
            }
        })
        // Progress values from setOnProgress are shown on a 0–100 scale.
        requireView().findViewById<ProgressBar>(R.id.tierProgressBar).max = 100
        updateProgressNote(1, 3)
        // With nothing running there is nothing to import, so the screen shows done.
        if (scraper == null || !scraper!!.isRunning()) {
            showDone()
        } else if (!importStarted) {
            scraper!!.setOnFinished {
                if (stopRequested) {
                    scraper?.setRunning(false)
                    showTimeout()
                } else {
                    stopRequested = true
                    showRetrying()
                }
            }
            scraper!!.setOnProgress { progress, currentStep, totalSteps ->
                if (!isRemoving) {
                    requireView().findViewById<ProgressBar>(R.id.tierProgressBar).progress = progress
                    updateProgressNote(currentStep, totalSteps)
                }
            }
            scraper!!.setOnWebSignInDone { _, _ ->
                showDone()
                scraper?.setRunning(false)
            }
            scraper!!.setOnTierProgress { current, total ->
                requireView().findViewById<ProgressBar>(R.id.tierProgressBar).progress = 0
                if (current == total) {
                    // A finished tier with more tiers pending keeps the screen waiting.
                    if (!hasPendingWork()) {
                        showDone()
                        scraper?.setRunning(false)
                    }
                } else {
                    updateProgressNote(current + 1, total)
                }
            }
            // The timeout handler is only registered if tiers were pending when the import
            // started.
            if (hasPendingWork()) {
                scraper!!.setOnTimeout {
                    showDone()
                }
            }
            // Set before starting, so a finish that calls showDone synchronously still leaves it
            // false.
            importStarted = true
            scraper!!.scrapeTier1()
        }
    }

    private fun updateProgressNote(currentStep: Int, totalSteps: Int) {
        if (!isRemoving) {
            val tierProgressNote = requireView().findViewById<TextView>(R.id.tierProgressNote)
            // 0 of 0 clears the note instead of showing a count.
            if (currentStep == 0 && totalSteps == 0) {
                tierProgressNote.setText("")
            } else {
                tierProgressNote.setText(getString(R.string.importing, currentStep, totalSteps))
            }
        }
    }

    private fun showRetrying() {
        if (!isRemoving) {
            requireView().findViewById<TextView>(R.id.tierTitle).setText(R.string.retrying)
        }
    }

    private fun showDone() {
        if (!isRemoving) {
            requireView().findViewById<TextView>(R.id.tierTitle).setText(R.string.you_are_all_set)
            val textView = requireView().findViewById<TextView>(R.id.tierText)
            textView.setText(linkifyFaq(getString(R.string.amazon_scraping_done_text)))
            textView.setMovementMethod(LinkMovementMethod.getInstance())
            requireView().findViewById<ImageView>(R.id.tierProgressIcon).setVisibility(0)
            val textView2 = requireView().findViewById<TextView>(R.id.tierProgressNote)
            textView2.setVisibility(8)
            val context = getContext()
            if (context != null) {
                val facAvenirHeavy = ResourcesCompat.getFont(
                    context, R.font.avenir_heavy)
                textView2.setTypeface(facAvenirHeavy)
                textView2.setTextColor(ContextCompat.getColor(context, R.color.green))
            }
            val progressBar = requireView().findViewById<ProgressBar>(R.id.tierProgressBar)
            // Posted, so the bar fills after the view work already queued.
            progressBar.post(object : Runnable {
                override fun run() {
                    progressBar.setProgress(progressBar.getMax())
                }
            })
            requireView().findViewById<RPButton>(R.id.tierDone).setVisibility(0)
        }
        // Runs even while the fragment is being removed. Later scraper events no longer reach this
        // screen, and a new view can start again.
        scraper?.clearCallbacks()
        importStarted = false
        getActivity()?.getWindow()?.clearFlags(128)
    }

    private fun linkifyFaq(message: String): Spannable? {
        val context = getContext()
        if (context != null) {
            val spannable = SpannableString(message)
            val typeface = ResourcesCompat.getFont(context, R.font.avenir_heavy)
            val faqSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openFaq()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setColor(ContextCompat.getColor(context, R.color.blue))
                    ds.setTypeface(typeface)
                    ds.setUnderlineText(false)
                }
            }
            // The link covers "FAQ" plus one character on each side
            val start = message.indexOf("FAQ") - 1
            // setSpan throws if "FAQ" is missing or starts the message. For "See our FAQ." the
            // span covers " FAQ.", indexes 7 to 12. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
            spannable.setSpan(faqSpan, start, start + 5, 17)
            return spannable
        }
        // Null without a context, so the text view ends up empty.
        return null
    }

    private fun openFaq() {
        if (getActivity() != null && getInitAppData() != null) {
            openFragmentAnimated(
                WebViewFragment.newInstance(getInitAppData()!!.getFaqUrl(), getString(
                    R.string.faq)),
                true, true)
        }
    }

    private fun showTimeout() {
        if (!isRemoving) {
            requireView().findViewById<TextView>(R.id.tierTitle).setText(
                R.string.tier1_timeout_title)
            requireView().findViewById<TextView>(R.id.tierText).setText(
                R.string.tier1_timeout_description)
            requireView().findViewById<RPButton>(R.id.tierDone).setText(R.string.action_ok)
            requireView().findViewById<RPButton>(R.id.tierDone).setVisibility(0)
            requireView().findViewById<FrameLayout>(R.id.tierProgressBorder).setVisibility(8)
            requireView().findViewById<TextView>(R.id.tierProgressNote).setVisibility(8)
        }
        scraper?.clearCallbacks()
        importStarted = false
        getActivity()?.getWindow()?.clearFlags(128)
    }

    private fun hasPendingWork(): Boolean {
        if (scraper != null) {
            return scraper!!.hasPendingTiers()
        }
        return false
    }

    private fun closeScreen() {
        val rpactivity = getRPActivity()
        if (rpactivity != null) {
            // Init data is refetched before the activity closes.
            fetchInitData()
            (rpactivity).finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callbacks so the scraper holds no references to this fragment.
        scraper?.clearCallbacks()
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun isNavigationLocked(): Boolean {
        // Always reports navigation as locked. It only closes the screen when no import is running
        // and the activity's progress bar is hidden.
        if (!importStarted && getRPActivity() != null && !(getRPActivity()).isProgressBarVisible) {
            closeScreen()
        }
        return true
    }
}
