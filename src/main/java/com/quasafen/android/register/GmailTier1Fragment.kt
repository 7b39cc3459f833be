package com.quasafen.android.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.quasafen.android.R
import com.quasafen.android.scraping.GmailScrapingController
import com.quasafen.android.events.AuthSuccessEvent
import com.quasafen.android.events.RegistrationDoneEvent
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.RPInfoDialog
import com.quasafen.android.fragment.WebViewFragment
import com.quasafen.android.helpdesk.TicketFormActivity
import com.quasafen.android.util.BusProvider
import kotlinx.android.synthetic.main.gmail_tier1.*

class GmailTier1Fragment : BaseFragment2() {

    companion object {
        /**
         * The flag stored under this key is read back only by needsNavigation(), and only
         * completeRegistrationFlow() acts on it.
         */
        private const val IS_TIER1_REGISTERED_PARAM = "needsNavigation_param"

        fun newInstance(needsNavigation: Boolean): GmailTier1Fragment {
            val args = Bundle()
            args.putBoolean(IS_TIER1_REGISTERED_PARAM, needsNavigation)
            val fragment = GmailTier1Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var importManager: GmailScrapingController? = null
    private var listenersAttached = false
    private var importFinished = false
    private var registrationSucceeded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The screen stays on while the import runs; the flag is cleared when the success or
        // timeout state is reached.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.gmail_tier1, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpImportListeners()
    }

    private fun setUpImportListeners() {
        bindImportSession()
        tierDone.setOnClickListener {
            val activity = activity
            // From the helpdesk, the Done button opens the ticket form and closes this activity,
            // skipping the registration completion flow.
            if (activity != null && isOpenedFromHelpdesk) {
                fetchInitData()

                val intent = Intent(context, TicketFormActivity::class.java)
                startActivity(intent)

                activity.finish()
            } else {
                completeRegistrationFlow()
            }
        }
        tierProgressBar.max = 100
        updateProgressNote(0, 0)

        // Reset on every view creation, so the Done button reports success only once a success
        // state has been shown for this view.
        registrationSucceeded = false

        val manager = importManager
        // With no Gmail controller or no running import, there is nothing to wait for, so the
        // finished state shows at once.
        if (manager == null || !manager.isScrapingActive) {
            showSuccessState()
            return
        }

        // This keeps callbacks from being registered twice and scrapeTier1() from starting again
        // when the view is rebuilt during a running import.
        if (listenersAttached) {
            return
        }

        // The first completion triggers a retry, the second one ends in the timeout state
        manager.setOnTier1Complete {
            if (importFinished) {
                importManager?.isScrapingActive = false
                showTimeoutState()
            } else {
                importFinished = true
                showRetryingState()
            }
        }

        manager.setOnProgress { progress, done, total ->
            if (isRemoving) {
                return@setOnProgress
            }
            tierProgressBar.progress = progress

            updateProgressNote(done, total)
        }

        manager.setOnCredentialsReady { _, _ ->
            showSuccessState()
            importManager?.isScrapingActive = false
        }

        manager.setOnServiceProgress { done, total ->
            updateProgressNote(done, total)
            // A full service count ends the flow only when no request is pending; otherwise the
            // scrape-complete callback below ends it.
            if (done == total && !hasPendingImport()) {
                showSuccessState()
                importManager?.isScrapingActive = false
            }
        }

        if (hasPendingImport()) {
            manager.setOnScrapeComplete {
                showSuccessState()
            }
        }

        // This is set before scrapeTier1() so that a completion reported during the call can still
        // reset it to false.
        listenersAttached = true

        manager.scrapeTier1()
    }

    private fun updateProgressNote(done: Int, total: Int) {
        if (isRemoving) {
            return
        }

        // 0 of 0 counts as nothing counted yet and leaves the note blank.
        if (done == 0 && total == 0) {
            tierProgressNote.text = ""
        } else {
            tierProgressNote.text = getString(R.string.importing, done, total)
        }
    }

    private fun showRetryingState() {
        if (isRemoving) {
            return
        }
        tierTitle.setText(R.string.retrying)
    }

    private fun showSuccessState() {
        if (!isRemoving) {
            registrationSucceeded = true
            tierTitle.setText(R.string.you_are_all_set)
            tierText.apply {
                text = linkifyFaq(getString(R.string.gmail_scraping_done_text))
                movementMethod = LinkMovementMethod.getInstance()
            }
            tierProgressIcon.visibility = View.VISIBLE
            tierProgressNote.visibility = View.GONE
            context?.let { context ->
                tierProgressNote.typeface = ResourcesCompat.getFont(context, R.font.avenir_heavy)
                tierProgressNote.setTextColor(ContextCompat.getColor(context, R.color.green))
            }
            tierProgressBar.post { tierProgressBar.progress = tierProgressBar.max }
            tierDone.run {
                setText(if (isOpenedFromHelpdesk) R.string.create_support_request else R.string.okay)
                visibility = View.VISIBLE
            }
        }
        // This cleanup runs even while the fragment is being removed, so the controller stops
        // calling back and the screen flag is always released.
        importManager?.clearCallbacks()
        listenersAttached = false
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun linkifyFaq(text: String): Spannable? {
        val context = context ?: return null
        val spanText = SpannableString(text)
        val typeface = ResourcesCompat.getFont(context, R.font.avenir_heavy)

        val onFaqClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openFaqScreen()
            }

            override fun updateDrawState(paint: TextPaint) {
                super.updateDrawState(paint)
                paint.color = ContextCompat.getColor(context, R.color.blue)
                paint.typeface = typeface
                paint.isUnderlineText = false
            }
        }

        // The span reaches one character past "FAQ" on each side
        val startIndex = text.indexOf("FAQ") - 1
        // The text must contain "FAQ" with at least one character on each side. For "FAQ" at index
        // 10, the span covers 9 to 14.
        val endIndex = startIndex + 5
        spanText.setSpan(onFaqClick, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return spanText
    }

    private fun openFaqScreen() {
        if (activity == null) {
            return
        }
        // Without init data there is no FAQ URL, so the link does nothing.
        if (initAppData == null) {
            return
        }
        openFragmentAnimated(
            WebViewFragment.newInstance(initAppData!!.faqUrl, getString(R.string.faq)),
            true, true
        )
    }

    private fun showTimeoutState() {
        if (!isRemoving) {
            tierTitle.setText(R.string.tier1_timeout_title)
            tierText.setText(R.string.tier1_timeout_description)
            tierDone.run {
                setText(if (isOpenedFromHelpdesk) R.string.create_support_request else R.string.okay)
                visibility = View.VISIBLE
            }
            tierProgressBorder.visibility = View.GONE
            tierProgressNote.visibility = View.GONE
        }
        importManager?.clearCallbacks()
        listenersAttached = false
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun bindImportSession() {
        val app = rpApplication
        val manager = app?.scrapingManager
        val scrapable = manager?.currentScrapable

        if (scrapable is GmailScrapingController) {
            importManager = scrapable
        }
    }

    private fun hasPendingImport(): Boolean {
        val manager = importManager
        return manager != null && manager.isRequestEnabled
    }

    override fun isNavigationLocked(): Boolean {
        // Back is always consumed. When no import callbacks are attached, it runs the completion
        // flow instead.
        if (!listenersAttached) {
            completeRegistrationFlow()
        }
        return true
    }

    private fun completeRegistrationFlow() {
        // The activity finishes only when the success dialog is dismissed, not right away.
        if (needsNavigation() && registrationSucceeded) {
            BusProvider.getBus().post(AuthSuccessEvent(false))

            val dialog = RPInfoDialog.newInstance(
                resources,
                R.string.autodiscovery_registration_success_title,
                R.string.autodiscovery_registration_success_message
            )

            dialog.setOnDismissListener {
                val activity = rpActivity()

                if (activity != null) {
                    activity.finish()
                }
            }

            showDialog2(dialog)

            fetchInitData()

            BusProvider.getBus().post(RegistrationDoneEvent())

            return
        }

        val activity = rpActivity()

        // Without an activity, neither the data fetch nor the finish happens.
        if (activity != null) {
            fetchInitData()

            activity.finish()
        }
    }

    private val isOpenedFromHelpdesk: Boolean
        get() {
            val registerActivity = activity as? RegisterActivity

            return registerActivity != null && registerActivity.isOpenedFromHelpdesk
        }

    private fun needsNavigation(): Boolean {
        // Missing arguments count as no navigation needed.
        return arguments?.getBoolean(IS_TIER1_REGISTERED_PARAM) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks are cleared so the controller no longer calls into a destroyed fragment.
        importManager?.clearCallbacks()
    }

    override fun isCancelable() = false
}
