/*
 * A sign-in screen for one email account. It reads the address, display name, logo path and
 * optional profile values from its arguments, fills the labels, and on a sign-in tap sends a
 * SignInRequest with the typed password. On success it posts AuthSuccessEvent, shows an info
 * dialog whose dismissal ends the activity or pops the back stack, asks the application object to
 * rerun InitAppRequest, and posts RegistrationDoneEvent. On failure it shows the server's message
 * with a button that opens a FAQ page, whose address is picked from the email's domain. All values
 * come from the arguments bundle, which only the two factory methods fill and which readArguments
 * and the two flag properties read back by key.
 */
package com.quasafen.android.register

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.quasafen.android.Ids.ViewIds
import com.quasafen.android.R
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.events.AuthSuccessEvent
import com.quasafen.android.events.DelayedStartEvent
import com.quasafen.android.events.RegistrationDoneEvent
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.NotificationFragment
import com.quasafen.android.fragment.RPDialog
import com.quasafen.android.fragment.RPInfoDialog
import com.quasafen.android.fragment.WebViewFragment
import com.quasafen.android.net.ApiRequest
import com.quasafen.android.net.InitAppRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.SignInRequest
import com.quasafen.android.util.BusProvider
import com.quasafen.android.widget.RPButton
import com.quasafen.android.widget.RegisterEditText

class AutodiscoveryUserPassFragment : BaseFragment2() {

    /**
     * Kept as fields because click handlers and openFaq read them later; readArguments sets both
     * to "" when the argument is absent.
     */
    private var email: String? = null
    private var headerText: String? = null

    /**
     * Read from the arguments on every access and false when there are no arguments or no such
     * key, as getBoolean returns false for a missing key.
     */
    private val isRegistration: Boolean
        get() =
            arguments?.getBoolean(IS_REGISTRATION) ?: false

    private val isPossibleReassociation: Boolean
        get() =
            arguments?.getBoolean(POSSIBLE_REASSOCIATION) ?: false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.autodiscovery_user_pass_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super and not earlier, because readArguments fills views through
        // requireView().
        readArguments()
        // The reassociation notice opens on top each time the view is created with that flag, over
        // the whole window as this screen is.
        if (isPossibleReassociation) {
            openFragmentInContainer(NotificationFragment.newInstance(R.layout.register_start_auto_discovery_reassociation, true, false), true, false, RPActivity.CONTAINER_FULL_SCREEN)
        }

        // DelayedStartEvent is posted on the bus half a second later on the main thread; the same
        // shared runnable instance is posted each time the view is created.
        Handler(Looper.getMainLooper()).postDelayed(PostEventRunnable.instance, 500)

    }

    private fun readArguments() {
        this.email = arguments?.getString(EMAIL) ?: ""
        this.headerText = arguments?.getString(HEADER_TEXT) ?: ""
        val updateEmail = arguments?.getString(UPDATE_EMAIL) ?: ""
        val primaryEmail = arguments?.getBoolean(PRIMARY_EMAIL) ?: false
        // These three are only fallbacks for the request; the seven-parameter factory never stores
        // them, so they read as "".
        val dateOfBirth: String? = arguments?.getString(DATE_OF_BIRTH) ?: ""
        val gender = arguments?.getString(GENDER) ?: ""
        val zipCode = arguments?.getString(ZIP_CODE) ?: ""
        val imagePath = arguments?.getString(IMAGE_PATH)

        // The header text is formatted into each of these string resources, so the title, hint,
        // trademark and FAQ line all name the same provider.
        requireView().findViewById<TextView>(ViewIds.emailConnectTitle).text = getString(R.string.connect_your_email, headerText)

        context?.let {
            Glide.with(it)
                .load(imagePath)
                .fitCenter()
                .into(requireView().findViewById<ImageView>(ViewIds.emailConnectLogo))
        }

        requireView().findViewById<RegisterEditText>(ViewIds.emailConnectPassword).hint = getString(R.string.x_password, headerText)
        requireView().findViewById<TextView>(ViewIds.emailConnectionTrademark).text = getString(R.string.x_oauth_trademark, headerText)
        requireView().findViewById<TextView>(ViewIds.connectEmailFaq).text = linkifyFaq(getString(R.string.connect_email_x_faq, headerText))
        // LinkMovementMethod is what lets taps reach the ClickableSpan added by linkifyFaq;
        // without it the FAQ text shows styled but does nothing.
        requireView().findViewById<TextView>(ViewIds.connectEmailFaq).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(ViewIds.emailConnectUsername).text = email

        requireView().findViewById<RPButton>(ViewIds.emailConnectSignIn).setOnClickListener {
            val password = requireView().findViewById<RegisterEditText>(ViewIds.emailConnectPassword).text.toString()

            // Only a truly empty field is rejected, before any progress bar shows; a password of
            // spaces is sent as typed.
            if (password.isEmpty()) {
                showErrorDialog(getString(R.string.error_password_empty))
                return@setOnClickListener
            }

            showProgressBar()

            // For date of birth, gender and zip code, a non-empty value from initAppData wins and
            // the argument is used otherwise; with initAppData.gender "" and the argument "F", "F"
            // is sent.
            val signInRequest = SignInRequest(
                email,
                deviceId,
                password,
                primaryEmail,
                if (TextUtils.isEmpty(initAppData?.dateOfBirth)) dateOfBirth else initAppData?.dateOfBirth,
                if (TextUtils.isEmpty(initAppData?.gender)) gender else initAppData?.gender,
                updateEmail,
                if (TextUtils.isEmpty(initAppData?.zipCode)) zipCode else initAppData?.zipCode,
                rpApplication()?.requestSubwayToken()
            )
            sendRequest(signInRequest, object : RequestCallback<SignInRequest.SignInResponse> {
                override fun onRequestFinished(response: RequestResult<SignInRequest.SignInResponse>) {
                    // The progress bar is hidden before the guard, so it clears even when the
                    // result is then dropped because the fragment is leaving or detached.
                    hideProgressBar()
                    if (isRemoving || context == null) return
                    if (response.data.isSuccess) {
                        showRegistrationSuccess()
                    } else {
                        showResponseError(response)
                    }
                }
            })

        }

        requireView().findViewById<TextView>(ViewIds.emailConnectPrivacyPolicyLink).setOnClickListener {
            openFragmentInContainer(
                WebViewFragment.newInstance(
                    initAppData!!.privacyPolicyUrl,
                    getString(R.string.privacy_policy)
                ), true, true, RPActivity.CONTAINER_FULL_SCREEN
            )
        }
    }

    private fun showResponseError(response: RequestResult<SignInRequest.SignInResponse>) {
        val message = response.data.message
        showErrorWithFaq(message)
    }

    private fun showRegistrationSuccess() {
        // A subtitle is shown only for a plain registration; reassociation picks its own message
        // even when isRegistration is also true, and a non-registration sign-in gets the
        // autodiscovery message with subtitle 0.
        val subTitle = if (isRegistration && !isPossibleReassociation) R.string.register_done_with_connection_subtitle else 0

        val message: Int
        if (isPossibleReassociation) {
            message = R.string.autodiscovery_reassoviation_success_message
        } else if (isRegistration) {
            message = R.string.register_done_with_connection_message
        } else {
            message = R.string.autodiscovery_registration_success_message
        }

        // The auth event goes out before the dialog, carrying whether this was a reassociation.
        BusProvider.getBus().post(AuthSuccessEvent(isPossibleReassociation))
        val dialog = RPInfoDialog.newInstance(
            resources,
            R.string.autodiscovery_registration_success_title,
            subTitle,
            message
        )
        // Inside RegisterActivity the whole activity finishes on dismiss; anywhere else only the
        // top back-stack entry is popped.
        dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            if (activity is RegisterActivity) {
                activity?.finish()
            } else {
                fragmentManager?.popBackStack()
            }
        })
        showDialog2(dialog)

        // The application object serves as the callback for the refresh; both casts use as?, so
        // null is passed for whichever object is not of the cast type.
        sendRequest(InitAppRequest(false, false, rpApplication()?.requestSubwayToken()) as? ApiRequest<*, Any>, rpApplication() as? RequestCallback<Any>)

        // Posted last, after the dialog is shown and the refresh request is sent.
        BusProvider.getBus().post(RegistrationDoneEvent())
    }

    private fun showErrorDialog(message: String) {
        // Both error dialogs return silently when detached, since getString and showing a dialog
        // need the activity.
        if (activity == null) return
        val dialog = RPDialog.newInstance(getString(R.string.oops), message, getString(R.string.action_ok), null)
        showDialog2(dialog)
    }

    private fun showErrorWithFaq(message: String) {
        if (activity == null) return
        val dialog = RPDialog.newInstance(getString(R.string.oops), message, getString(R.string.action_ok), getString(R.string.view_faq))
        // The second button, labelled with the FAQ text, dismisses the error and then opens the
        // FAQ page; the OK button only dismisses.
        dialog.setNegativeListener(DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface?.dismiss()
            openFaq()
        })

        dialog.setPositiveListener(DismissClickListener.instance)
        showDialog2(dialog)
    }

    /**
     * Holds no state, so one shared instance serves every error dialog.
     */
    private class DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }

        companion object {
            val instance = DismissClickListener()
        }
    }

    /**
     * Returns null when detached, which leaves the FAQ label empty; otherwise the text comes back
     * with at most one clickable span.
     */
    private fun linkifyFaq(faqText: String?): Spannable? {
        val context = context
        context ?: return null

        val spanString = SpannableString(faqText)
        val typeface = ResourcesCompat.getFont(context, R.font.avenir_heavy)
        // The span draws in the blue colour and the heavy font without an underline, and a tap
        // opens the same FAQ page as the error dialog.
        val faq = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openFaq()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.blue)
                ds.typeface = typeface
                ds.isUnderlineText = false
            }
        }

        // The span covers "FAQ" plus one character on each side where the text has one
        val faqIndex = faqText!!.indexOf("FAQ")
        // When the text has no "FAQ" it is returned with no span, so nothing in it is clickable.
        if (faqIndex >= 0) {
            val startIndex = maxOf(faqIndex - 1, 0)
            // For "See our FAQ" the "FAQ" starts at 8, so startIndex is 7 and the span covers indices
            // 7 through 10 (end 11 exclusive, the text length).
            spanString.setSpan(faq, startIndex, minOf(faqIndex + 4, faqText.length), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spanString
    }

    private fun openFaq() {
        if (activity == null) return
        // Without initAppData there is no address to open, so the tap is ignored.
        val initAppData = initAppData ?: return

        val faqUrl: String
        if (email != null && email!!.contains("@yahoo", true)) {
            faqUrl = initAppData.yahooFaqUrl
        } else if (email != null && email!!.contains("@aol", true)) {
            faqUrl = initAppData.aolFaqUrl
        } else {
            faqUrl = initAppData.faqUrl
        }

        openFragmentInContainer(WebViewFragment.newInstance(faqUrl, getString(R.string.faq)), true, true, RPActivity.CONTAINER_FULL_SCREEN)
    }

    /**
     * Back navigation is locked while the activity's progress bar shows, which covers the sign-in
     * request; with no activity it is not locked.
     */
    override fun isNavigationLocked(): Boolean =
        rpActivity()?.isProgressBarVisible ?: false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Always false, so this screen is not dismissed by a cancel.
     */
    override fun isCancelable(): Boolean {
        return false
    }

    companion object Factory {
        private const val EMAIL = "EMAIL"
        private const val IMAGE_PATH = "IMAGE_PATH"
        private const val HEADER_TEXT = "HEADER_TEXT"
        private const val UPDATE_EMAIL = "UPDATE_EMAIL"
        private const val PRIMARY_EMAIL = "PRIMARY_EMAIL"
        private const val POSSIBLE_REASSOCIATION = "POSSIBLE_REASSOCIATION"
        private const val DATE_OF_BIRTH = "DATE_OF_BIRTH"
        private const val GENDER = "GENDER"
        private const val ZIP_CODE = "ZIP_CODE"
        private const val IS_REGISTRATION = "IS_REGISTRATION"

        /**
         * The full factory also stores date of birth, gender and zip code, which sign-in uses when
         * initAppData lacks them.
         */
        fun newInstance(email: String?, primaryEmail: Boolean, imagePath: String?, headerText: String?, updateEmail: String?, possibleReassociation: Boolean, dateOfBirth: String?, gender: String?, zipCode: String?, isRegistration: Boolean): AutodiscoveryUserPassFragment {
            val bundle = Bundle()
            bundle.putString(EMAIL, email)
            bundle.putString(IMAGE_PATH, imagePath)
            bundle.putString(HEADER_TEXT, headerText)
            bundle.putString(UPDATE_EMAIL, updateEmail)
            bundle.putBoolean(PRIMARY_EMAIL, primaryEmail)
            bundle.putBoolean(POSSIBLE_REASSOCIATION, possibleReassociation)
            bundle.putString(DATE_OF_BIRTH, dateOfBirth)
            bundle.putString(GENDER, gender)
            bundle.putString(ZIP_CODE, zipCode)
            bundle.putBoolean(IS_REGISTRATION, isRegistration)
            val fragment = AutodiscoveryUserPassFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Leaves out date of birth, gender and zip code, so readArguments falls back to "" for
         * each.
         */
        fun newInstance(email: String?, primaryEmail: Boolean, imagePath: String?, headerText: String?, updateEmail: String?, possibleReassociation: Boolean, isRegistration: Boolean): AutodiscoveryUserPassFragment {
            val bundle = Bundle()
            bundle.putString(EMAIL, email)
            bundle.putString(IMAGE_PATH, imagePath)
            bundle.putString(HEADER_TEXT, headerText)
            bundle.putString(UPDATE_EMAIL, updateEmail)
            bundle.putBoolean(PRIMARY_EMAIL, primaryEmail)
            bundle.putBoolean(POSSIBLE_REASSOCIATION, possibleReassociation)
            bundle.putBoolean(IS_REGISTRATION, isRegistration)
            val fragment = AutodiscoveryUserPassFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds no reference to the fragment and only posts the event, which lets one static instance
     * be reused across fragments.
     */
    private class PostEventRunnable : Runnable {

        override fun run() {
            BusProvider.getBus().post(DelayedStartEvent())
        }

        companion object {
            val instance = PostEventRunnable()
        }
    }
}
