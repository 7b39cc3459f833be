/*
 * Drives the shared end of the registration screens: it turns the entered details into a
 * store-info lookup, then routes by the reply to a Gmail sign-in screen, an OAuth custom tab, an
 * AutodiscoveryUserPassFragment screen, or straight to account creation. beginRegistration starts
 * that path, optionally waiting for a device fingerprint first. sendRegisterRequest and
 * sendSecondaryEmailRequest create a primary account or send a secondary address, and then show a
 * done screen chosen by the reply and by autoDiscoveryPending. That flag is shared state: the
 * OAuth failure handler sets it before falling back to a plain request, and each success handler
 * clears it when it picks the no-autodiscovery done screen. Subclasses fill the protected detail
 * fields and isPrimaryEmail before calling these methods, and wire their views with
 * bindEmailConnection and bindTermsAndPrivacy.
 */
package com.quasafen.android.register

import android.app.Activity
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.HtmlCompat

import com.quasafen.android.R
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.events.AuthFailureEvent
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.NotificationFragment
import com.quasafen.android.fragment.RPDialog
import com.quasafen.android.fragment.WebViewFragment
import com.quasafen.android.model.EmailAddress
import com.quasafen.android.net.InitAppRequest
import com.quasafen.android.net.RegisterUserRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.SecondaryEmailRequest
import com.quasafen.android.net.StoreInfoRequest
import com.quasafen.android.util.BusProvider
import com.quasafen.android.util.DeviceFingerprintTask
import com.quasafen.android.util.DialogUtils
import com.quasafen.android.util.FormatUtils
import com.quasafen.android.util.KeyboardUtils
import com.quasafen.android.util.NoUnderlineClickableSpan
import com.squareup.otto.Subscribe

import timber.log.Timber

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class RegisterFragmentBase : BaseFragment2() {
    /**
     * The detail fields are read each time a request is built, so a change made after a request is
     * sent does not affect that request. Nulls go into the constructors as they are, except
     * initial, which becomes its string form or a NUL character.
     */
    protected var email: String? = null
    protected var startDate: Date? = null
    protected var initial: Char? = null
    protected var displayName: String? = null
    protected var secondaryEmail: String? = null
    /**
     * Set by onAutoDiscoveryOauthFailed before it falls back to a plain request. The next
     * successful register or secondary reply reads it to show the
     * register_done_without_autodiscovery layout, and clears it. A null address in the failure
     * event leaves it set.
     */
    private var autoDiscoveryPending = false

    /**
     * Picks primary or secondary handling in the store-info request, its reassociation fallback
     * and the bonus texts.
     */
    protected abstract val isPrimaryEmail: Boolean

    /**
     * Otto looks for @Subscribe methods only on the registered object's own class, never on its
     * superclasses, so this class's handler reaches the bus through this object. Only the screen
     * that opened the OAuth page acts on its failure.
     */
    private val busSubscriber = object : Any() {
        @Subscribe
        fun onAutoDiscoveryOauthFailed(event: AuthFailureEvent) {
            if (oauthStarted) {
                this@RegisterFragmentBase.onAutoDiscoveryOauthFailed(event)
            }
        }
    }
    /**
     * Set only in the email-type-1 branch of sendAutoDiscoveryRequest, just before the custom tab
     * opens. Nothing in this class sets it back to false.
     */
    private var oauthStarted = false

    override fun onStart() {
        super.onStart()
        // The subscriber is registered only between onStart and onStop, so failure events posted
        // while the screen is stopped are not delivered to it. The pair must stay balanced,
        // because Otto's unregister throws for an object that is not registered.
        BusProvider.getBus().register(busSubscriber)
    }

    override fun onStop() {
        BusProvider.getBus().unregister(busSubscriber)
        super.onStop()
    }

    override fun isCancelable(): Boolean {
        return false
    }

    protected fun beginRegistration() {
        // Does nothing while the init data has not arrived. Otherwise the store-info request goes
        // out with one of three fingerprint values: the result of the background task, an empty
        // string when creating or starting that task throws, or null when the init data asks for
        // none.
        val data: InitAppRequest.InitAppDataSet? = initAppData
        if (data != null) {
            if (data.needsDeviceFingerprint()) {
                try {
                    // The result is dropped if the fragment is detached by the time the task
                    // finishes, so no request is sent for a screen that is gone.
                    val fingerprintTask = DeviceFingerprintTask(context, object : DeviceFingerprintTask.ResultCallback {
                        override fun onResult(deviceFingerprint: String?) {
                            if (activity != null) {
                                sendAutoDiscoveryRequest(deviceFingerprint)
                            }
                        }
                    })
                    fingerprintTask.execute()
                } catch (e: Exception) {
                    sendAutoDiscoveryRequest("")
                }
            } else {
                sendAutoDiscoveryRequest(null)
            }
        }
    }

    /**
     * Builds the store-info request from the current detail fields and routes its reply. Nothing
     * is sent if the fragment is already detached.
     */
    private fun sendAutoDiscoveryRequest(deviceFingerprint: String?) {
        if (activity != null) {
            val request = StoreInfoRequest(
                email,
                deviceId,
                isPrimaryEmail,
                startDate,
                initial?.toString(),
                secondaryEmail,
                displayName,
                rpApplication()?.requestSubwayToken(),
                deviceFingerprint)
            sendRequest(request, object : RequestCallback<StoreInfoRequest.StoreInfoResponse> {
                override fun onRequestFinished(result: RequestResult<StoreInfoRequest.StoreInfoResponse>) {
                    // The reply is ignored, with the progress bar left as it is, when rpActivity()
                    // or initAppData is null at that point.
                    val activity = rpActivity()
                    if (activity != null) {
                        val data = initAppData
                        if (data != null) {
                            hideProgressBar()
                            // Any exception in this block is only printed and the user sees no
                            // dialog. This includes a missing response body reaching the !!
                            // checks.
                            try {
                                if (result.data!!.isSuccess()) {
                                    if (result.data!!.isSupported()) {
                                        // email type 3 signs in through Gmail, 1 through OAuth in a custom tab
                                        if (result.data!!.getEmailType() == 3) {
                                            // The pattern keeps the month and year and fixes the
                                            // day to 01, so any start date is sent as the first of
                                            // its month, month first, with US digits.
                                            val startDateStr = if (startDate == null) null else SimpleDateFormat("MM/01/yyyy", Locale.US).format(startDate)
                                            openFragmentInContainer(
                                                GmailSignIn.newInstance(
                                                    0,
                                                    email,
                                                    result.data!!.getScrapeJsUrl(),
                                                    result.data!!.getScrapeJsVersion(),
                                                    true,
                                                    isPrimaryEmail,
                                                    startDateStr,
                                                    initial?.toString(),
                                                    displayName),
                                                true, false, RPActivity.CONTAINER_FULL_SCREEN)
                                        } else if (result.data!!.getEmailType() == 1) {
                                            val oAuthUrl = result.data!!.getUrl()
                                            val address = EmailAddress(
                                                email,
                                                EmailAddress.DEFAULT_TYPE,
                                                EmailAddress.DEFAULT_SOURCE,
                                                EmailAddress.DEFAULT_STATUS,
                                                isPrimaryEmail)
                                            address.applyInitData(data)
                                            // Only a RegisterActivity can open the tab. In any
                                            // other host this branch only hides the progress bar,
                                            // and oauthStarted stays false, so a later failure
                                            // event is not acted on.
                                            if (activity is RegisterActivity) {
                                                oauthStarted = true
                                                (activity as RegisterActivity)
                                                    .showOAuthChromeCustomTab(
                                                        oAuthUrl,
                                                        address, result.data!!.isPossibleReAssociation(), isPrimaryEmail)
                                            }
                                        } else {
                                            val startDateStr = if (startDate == null) null else SimpleDateFormat("MM/01/yyyy", Locale.US).format(startDate)
                                            openFragmentInContainer(
                                                AutodiscoveryUserPassFragment.Factory.newInstance(
                                                    email,
                                                    isPrimaryEmail,
                                                    result.data!!.getImagePath(),
                                                    result.data!!.getName(),
                                                    null,
                                                    result.data!!.isPossibleReAssociation(),
                                                    startDateStr,
                                                    initial?.toString(),
                                                    displayName,
                                                    isPrimaryEmail),
                                                true, false, RPActivity.CONTAINER_FULL_SCREEN)
                                        }
                                    } else if (result.data!!.isPossibleReAssociation()) {
                                        // The lookup succeeded but no sign-in method is supported.
                                        // A possible reassociation skips the sign-in screens and
                                        // goes straight to the register or secondary request,
                                        // chosen by isPrimaryEmail.
                                        if (isPrimaryEmail) {
                                            sendRegisterRequest()
                                        } else {
                                            sendSecondaryEmailRequest()
                                        }
                                    } else {
                                        // Neither supported nor a possible reassociation: only an
                                        // explanatory dialog is shown, and no request follows.
                                        val dialog = RPDialog.newInstance(getString(R.string.oops), getString(R.string.registration_autodiscovery_not_available_instructions),
                                            getString(R.string.action_ok), null)
                                        showDialog2(dialog)
                                    }
                                } else {
                                    // The lookup itself failed, so the server's error text is
                                    // shown. Its button only dismisses the dialog.
                                    DialogUtils.showMessageDialog(getContext() as RPActivity?, "Oops", result.data!!.getErrorText(), ErrorDismissListener)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Creates the primary account. With no init data, or when the init data asks for no
     * fingerprint, the request goes out at once through the six-argument constructor; otherwise it
     * waits for the fingerprint task. Unlike beginRegistration, missing init data does not stop
     * the request here.
     */
    protected fun sendRegisterRequest() {
        val data: InitAppRequest.InitAppDataSet? = initAppData
        if (data == null || !data.needsDeviceFingerprint()) {
            val request = RegisterUserRequest(
                deviceId,
                email,
                startDate,
                initial ?: '\u0000',
                displayName,
                rpApplication()?.requestSubwayToken())
            sendRequest(request, object : RequestCallback<RegisterUserRequest.ClientUserBody> {
                override fun onRequestFinished(result: RequestResult<RegisterUserRequest.ClientUserBody>) {
                    handleRegisterResponse(result)
                }
            })
            // Returning here stops the fingerprint path below from sending a second request.
            return
        }
        try {
            val fingerprintTask = DeviceFingerprintTask(
                context,
                object : DeviceFingerprintTask.ResultCallback {
                    override fun onResult(deviceFingerprint: String?) {
                        if (activity != null) {
                            val request = RegisterUserRequest(
                                deviceId,
                                email,
                                startDate,
                                initial ?: '\u0000',
                                displayName,
                                rpApplication()?.requestSubwayToken(),
                                deviceFingerprint)
                            sendRequest(request, object : RequestCallback<RegisterUserRequest.ClientUserBody> {
                                override fun onRequestFinished(result: RequestResult<RegisterUserRequest.ClientUserBody>) {
                                    handleRegisterResponse(result)
                                }
                            })
                        }
                    }
                })
            fingerprintTask.execute()
        } catch (e: Exception) {
            // Creating or starting the task threw, so the account is still requested, with an
            // empty fingerprint string instead of null.
            val request = RegisterUserRequest(deviceId, email, startDate, initial ?: '\u0000', displayName, rpApplication()?.requestSubwayToken(), "")
            sendRequest(request, object : RequestCallback<RegisterUserRequest.ClientUserBody> {
                override fun onRequestFinished(result: RequestResult<RegisterUserRequest.ClientUserBody>) {
                    handleRegisterResponse(result)
                }
            })
        }
    }

    /**
     * Handles the reply for all three send paths of sendRegisterRequest. A missing body gives a
     * toast and a failed body gives a dialog. A success marks the activity result OK, fetches the
     * init data again with the application as callback, and then picks an ending.
     */
    private fun handleRegisterResponse(result: RequestResult<RegisterUserRequest.ClientUserBody>) {
        val activity = rpActivity()
        if (activity != null) {
            if (result.data == null) {
                showToastRes(R.string.unable_to_finish)
            } else if (result.data!!.isSuccess()) {
                activity.setResult(Activity.RESULT_OK)
                val initRequest = InitAppRequest(false, false, rpApplication()?.requestSubwayToken())
                sendRequest(initRequest, rpApplication())
                // The setup and session flags are read from the request that was sent, not from
                // the reply.
                val request = result.request as RegisterUserRequest
                // Priority order: a completed setup closes the activity, then reassociation, then
                // a pending autodiscovery fallback, then the ordinary done screen. Only the first
                // matching branch runs.
                if (request.isSetupComplete) {
                    // The stored session is cleared before finishing unless the request asked to
                    // keep it.
                    if (!request.isSessionPreserved) {
                        activity.preferences.clearSession()
                    }
                    activity.finish()
                } else if (result.data!!.isReassociation) {
                    showReassociationDone()
                } else if (autoDiscoveryPending) {
                    // Cleared before the done screen opens, so a later registration on this
                    // fragment shows the ordinary done screen again.
                    autoDiscoveryPending = false
                    // The email is kept only in the fallback and reassociation endings; the
                    // ordinary ending below stores null instead.
                    preferences.saveEmail(email)
                    openFragmentAnimated(
                        NotificationFragment.newInstance(R.layout.register_done_without_autodiscovery, true, true, getString(R.string.action_okay)),
                        false, true)
                } else {
                    preferences.saveEmail(null)
                    if (isHelpdeskFlow) {
                        openFragmentAnimated(
                            NotificationFragment.newInstance(R.layout.register_done_helpdesk, true, true, getString(R.string.action_okay)),
                            false, true)
                    } else {
                        openFragmentAnimated(
                            NotificationFragment.newInstance(R.layout.register_done, true, true, getString(R.string.action_okay)),
                            false, true)
                    }
                }
            } else {
                val statusText = result.data!!.getStatusText()
                // A null or empty status text gets a fixed restart message; otherwise the server's
                // text is shown. Both dialogs only dismiss on click.
                if (FormatUtils.isNullOrEmpty(statusText)) {
                    DialogUtils.showMessageDialog(getContext() as RPActivity?, "Oops", "Unknown error, please restart the app.", UnknownErrorDismissListener)
                } else {
                    DialogUtils.showMessageDialog(getContext() as RPActivity?, "Oops", statusText, OopsDismissListener)
                }
            }
        }
    }

    /**
     * Reached only from handleRegisterResponse; the secondary path has no reassociation ending.
     * The helpdesk layout is chosen when the host RegisterActivity was opened from helpdesk.
     */
    private fun showReassociationDone() {
        preferences.saveEmail(email)
        if (isHelpdeskFlow) {
            openFragmentAnimated(
                NotificationFragment.newInstance(R.layout.register_done_reassociation_helpdesk, true, true, getString(R.string.action_okay)),
                false, true)
        } else {
            openFragmentAnimated(
                NotificationFragment.newInstance(R.layout.register_done_reassociation, true, true, getString(R.string.action_okay)),
                false, true)
        }
    }

    /**
     * Sends email and secondaryEmail in one request with no device fingerprint, whatever the init
     * data asks for.
     */
    protected fun sendSecondaryEmailRequest() {
        val request = SecondaryEmailRequest(
            deviceId,
            email,
            secondaryEmail,
            rpApplication()?.requestSubwayToken())
        sendRequest(request, object : RequestCallback<SecondaryEmailRequest.SecondaryAddressBody> {
            override fun onRequestFinished(result: RequestResult<SecondaryEmailRequest.SecondaryAddressBody>) {
                handleSecondaryResponse(result)
            }
        })
    }

    private fun handleSecondaryResponse(result: RequestResult<SecondaryEmailRequest.SecondaryAddressBody>) {
        Timber.d("IN onRequestSecondaryEmailFinished")
        // Uses the plain activity rather than rpActivity(), so any attached host is enough to
        // handle the reply.
        val activity = activity
        if (activity != null) {
            if (result.data == null) {
                showToastRes(R.string.unable_to_finish)
            } else if (result.data!!.isSuccess()) {
                activity.setResult(Activity.RESULT_OK)
                // The e-mail accounts screen lists the new address from the init data fetched again.
                sendRequest(InitAppRequest(false, false, rpApplication()?.requestSubwayToken()), rpApplication())
                // Same fallback flag as in handleRegisterResponse. This path, however, never saves
                // the email and has no helpdesk or reassociation layouts.
                if (autoDiscoveryPending) {
                    autoDiscoveryPending = false
                    openFragmentAnimated(
                        NotificationFragment.newInstance(R.layout.register_done_without_autodiscovery, true, true, getString(R.string.action_okay)),
                        false, true)
                } else {
                    openFragmentAnimated(
                        NotificationFragment.newInstance(R.layout.register_done, true, true, getString(R.string.action_okay)),
                        false, true)
                }
            } else {
                // The status text is shown as it comes, with no fallback for an empty one.
                DialogUtils.showMessageDialog(
                    getContext() as RPActivity?, "Oops", result.data!!.getStatusText(),
                    SecondaryErrorDismissListener)
            }
        }
    }

    /**
     * Fills the note under the connection switch and routes touches on its container through
     * onEmailConnectionToggled. Without init data the note keeps its layout text, but the touch
     * handler is still installed.
     */
    protected fun bindEmailConnection(
        emailConnectionContainer: ViewGroup,
        emailConnectionSwitch: SwitchCompat,
        emailConnectionNote: TextView) {
        val data: InitAppRequest.InitAppDataSet? = initAppData
        if (data != null) {
            // A required reconnect takes priority over the bonus text. Otherwise the primary or
            // secondary bonus is formatted into the same string.
            if (data.isReconnectAdRequired()) {
                emailConnectionNote.setText(R.string.settings_registration_reconnect_ad_note)
            } else if (isPrimaryEmail) {
                emailConnectionNote.setText(
                    HtmlCompat.fromHtml(
                        getString(R.string.ad_toggle_description, data.getRegisterDiscoveryBonus()),
                        0))
            } else {
                emailConnectionNote.setText(
                    HtmlCompat.fromHtml(
                        getString(R.string.ad_toggle_description, data.getSecondaryDiscoveryBonus()),
                        0))
            }
        }
        emailConnectionContainer.setOnTouchListener(object: View.OnTouchListener {
            // Every touch is consumed by returning true, so the switch never toggles by itself.
            // Only the finger lifting runs the toggle logic, and performClick keeps the click
            // reported for accessibility.
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    view.requestFocus()
                    onEmailConnectionToggled(emailConnectionSwitch)
                    view.performClick()
                }
                return true
            }
        })
    }

    /**
     * Runs with the switch still in its old state, because the container consumes the touch.
     * Turning the switch off goes through a confirmation dialog; turning it on needs none.
     */
    private fun onEmailConnectionToggled(emailConnectionSwitch: SwitchCompat) {
        KeyboardUtils.hideKeyboard(getActivity())
        // The switch is on now, so the user is asked before it goes off. With no init data nothing
        // happens and the switch stays on.
        if (emailConnectionSwitch.isChecked) {
            val data: InitAppRequest.InitAppDataSet? = initAppData
            if (data != null) {
                // The primary text is filled with the register discovery bonus and the secondary
                // text with the secondary discovery bonus.
                val adDialogMessage = getString(
                    if (isPrimaryEmail) R.string.ad_dialog_text else R.string.ad_dialog_text_secondary,
                    if (isPrimaryEmail) data.getRegisterDiscoveryBonus() else data.getSecondaryDiscoveryBonus())
                val dialog = RPDialog.newInstance(getString(R.string.ad_dialog_header), adDialogMessage, getString(R.string.ad_dialog_not_now), getString(R.string.ad_dialog_connect))
                // Not now only cancels the dialog, leaving the switch on. The positive button
                // unchecks the switch through SwitchResetDialogListener.
                dialog.setNegativeListener(CancelDialogListener)
                dialog.setPositiveListener(SwitchResetDialogListener(emailConnectionSwitch, dialog))
                showDialog2(dialog)
            }
        } else {
            // The switch is off now, so it is turned back on at once with no dialog.
            emailConnectionSwitch.isChecked = true
        }
    }

    // THIS IS CALLED AFTER OAUTH Registration FAILURE
    @Subscribe
    fun onAutoDiscoveryOauthFailed(event: AuthFailureEvent) {
        // Sets the fallback flag first, so the done screen of whichever request follows is the
        // no-autodiscovery one. The primary flag of the address in the event, not isPrimaryEmail,
        // picks the register or secondary path.
        val existing = event.address
        autoDiscoveryPending = true
        if (existing == null) {
            // With no address only a toast is shown. No request is sent and the flag stays set.
            showToast2("This email is already registered as the primary account. Please try another email.")
        } else {
            if (existing.isPrimary) {
                sendRegisterRequest()
            } else {
                sendSecondaryEmailRequest()
            }
        }
    }

    /**
     * Turns the two phrases inside the terms string into blue clickable spans that open their
     * pages full screen. The resource text must contain both phrases exactly, because indexOf
     * gives -1 otherwise and setSpan rejects a negative start.
     */
    protected fun bindTermsAndPrivacy(termsAndPrivacyText: TextView) {
        val termsAndPrivacy = getString(R.string.register_terms_and_privacy)
        val str = SpannableString(termsAndPrivacy)
        val iTos = termsAndPrivacy.indexOf("Terms of Service")
        val iPp = termsAndPrivacy.indexOf("Privacy Policy")
        val tosSpan: NoUnderlineClickableSpan = object: NoUnderlineClickableSpan() {
            override fun onClick(v: View) {
                val data: InitAppRequest.InitAppDataSet? = initAppData
                // Clicks before the init data arrives do nothing, since the page URLs come from
                // it.
                if (data != null) {
                    val f = WebViewFragment.newInstance(data.getTermsOfServiceUrl(), getString(R.string.term_services))
                    // Over the whole window: the details form itself is there, above the default
                    // container.
                    openFragmentInContainer(f, true, true, RPActivity.CONTAINER_FULL_SCREEN)
                }
            }
        }
        val privacySpan: NoUnderlineClickableSpan = object: NoUnderlineClickableSpan() {
            override fun onClick(v: View) {
                val data: InitAppRequest.InitAppDataSet? = initAppData
                if (data != null) {
                    val f = WebViewFragment.newInstance(data.getPrivacyPolicyUrl(), getString(R.string.privacy_policy))
                    openFragmentInContainer(f, true, true, RPActivity.CONTAINER_FULL_SCREEN)
                }
            }
        }
        // Each phrase gets two spans over the same range: the click span and a blue colour span.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the spans.
        str.setSpan(tosSpan, iTos, iTos + "Terms of Service".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(ForegroundColorSpan(resources.getColor(R.color.blue)),
            iTos, iTos + "Terms of Service".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(privacySpan, iPp, iPp + "Privacy Policy".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(ForegroundColorSpan(resources.getColor(R.color.blue)),
            iPp, iPp + "Privacy Policy".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod passes taps on to the clickable spans; without it the phrases would
        // not react to clicks.
        termsAndPrivacyText.setMovementMethod(LinkMovementMethod.getInstance())
        termsAndPrivacyText.setText(str, TextView.BufferType.SPANNABLE)
    }

    /**
     * False when the fragment is detached or its host is not a RegisterActivity.
     */
    protected val isHelpdeskFlow: Boolean
        get() {
            val registerActivity = rpActivity() as? RegisterActivity
            return registerActivity != null && registerActivity.isOpenedFromHelpdesk
        }

    /**
     * The listener objects hold no state, so a single instance of each serves every dialog that
     * uses it.
     */
    private object ErrorDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object SecondaryErrorDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Calls cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
     */
    private object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    private object OopsDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object UnknownErrorDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Unchecks the switch and cancels the RPDialog it was built with, ignoring the DialogInterface
     * passed to onClick.
     */
    private class SwitchResetDialogListener(private val emailConnectionSwitch: SwitchCompat, private val dialog: RPDialog) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            emailConnectionSwitch.isChecked = false
            this.dialog.cancel()
        }
    }
}
