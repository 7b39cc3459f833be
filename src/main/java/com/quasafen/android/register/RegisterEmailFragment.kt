/*
 * Collects the primary email during registration, checks it locally and then asks the server
 * through a LoginRequest whether the address is new, before either opening RegisterFragment or
 * requesting registration. onViewCreated sets up the email field: a text watcher shows a trailing
 * clear icon while there is text, and a touch listener empties the field when that icon is tapped.
 * handleContinue stores the text in the shared email field, validates it and calls
 * checkEmailRegistered. EmailCheckCallback then branches on the response and on the shared
 * initAppData. Once handleNext has run, isNavigating stops further checks and navigation until
 * onStart clears it.
 */
package com.quasafen.android.register

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.Ids.ViewIds
import com.quasafen.android.R
import com.quasafen.android.helpdesk.TicketFormActivity
import com.quasafen.android.net.LoginRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.util.DialogUtils
import com.quasafen.android.util.InputValidator
import com.quasafen.android.widget.RPButton
import com.quasafen.android.widget.RegisterEditText
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

class RegisterEmailFragment : RegisterFragmentBase() {

    /**
     * Set only by handleNext and cleared in onStart; while it is true, checkEmailRegistered and
     * handleNext return early.
     */
    private var isNavigating = false

    override fun isCancelable(): Boolean = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.register_email_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the same key that newInstance writes; it is null when the fragment was built
        // without an address, and then the title and field keep their defaults.
        secondaryEmail = arguments?.getString("UPDATE_EMAIL_ADDRESS")

        // if we are updating, change the title and prefill the email
        if (hasEmailArgument()) {
            requireView().findViewById<TextView>(ViewIds.registerEmailTitle).setText(R.string.settings_registration_email_edit)
            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setText(secondaryEmail)
        }

        // show or hide the clear icon on keystroke
        addEmailWatcher()

        // add clear button inside of email input
        setupClearTouchListener()

        // continue button
        requireView().findViewById<RPButton>(ViewIds.continueButton).setOnClickListener { handleContinue() }

        // isHelpdeskFlow comes from the base class; in that mode the usual description is hidden
        // and replaced by two notes and a support button.
        if (isHelpdeskFlow) {
            requireView().findViewById<TextView>(ViewIds.registerHelpdeskNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.registerHelpdeskNote2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.registerEmailText).visibility = View.GONE

            requireView().findViewById<TextView>(ViewIds.registerNeedSupportButton).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.registerNeedSupportButton).setOnClickListener {
                // Opens the ticket form preset to the registration topic and finishes the host
                // activity, so pressing back does not return into registration.
                val intent = Intent(context, TicketFormActivity::class.java)
                intent.putExtra("TOPIC_KEY_PARAM", "topic_registration")
                startActivity(intent)
                activity?.finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // handleNext leaves the flag true, so clearing it here lets the user continue again after
        // coming back to this screen.
        isNavigating = false
    }

    private fun handleContinue() {
        // attempt to register and validate email when confirm is pressed
        val textView = requireView().findViewById<RegisterEditText>(ViewIds.emailEditText)
        // Written to the shared email field before validation because validateEmail and the
        // request both read that field, not the view.
        email = textView.text.toString()

        // An invalid address only changes the error styling; no request is sent.
        if (!validateEmail()) {
            return
        }
        Timber.d("Register email $email (primary)")

        checkEmailRegistered()
    }

    private fun checkEmailRegistered() {
        // skip if there is no activity or if already navigating
        if (rpActivity() == null || isNavigating) {
            return
        }

        email?.let {
            val subwayToken: String = rpApplication().requestSubwayToken()
            // Reuses the login request as a lookup; the response's isNewUser tells whether the
            // address already has an account.
            val request = LoginRequest(it, deviceId, subwayToken)

            sendRequest(request, EmailCheckCallback(it))
        }
    }

    /**
     * The email passed in is used only for logging; the next step is driven by the outer
     * fragment's fields.
     */
    private inner class EmailCheckCallback(private val email: String?) : RequestCallback<LoginRequest.LoginResponse?> {
        override fun onRequestFinished(response: RequestResult<LoginRequest.LoginResponse?>?) {
            // if the fragment is detached in the meantime, dont do anything
            if (activity == null) {
                return
            }

            // nothing to do without init app data
            val data = initAppData ?: return

            // show the error if the check failed
            val result = response?.data
            // A missing response body and an unsuccessful one are handled the same way; the server
            // message is passed on as is, and it may be null.
            if (result == null || !result.isSuccess) {
                val message: String? = result?.message
                showErrorDialogFrom(message)
                return
            }

            // see if email is already registered
            val isNewUser = result.isNewUser
            Timber.d("Is email $email registered: ${!isNewUser}")
            // For an address that already exists, registration is requested at once and the next
            // screen is skipped.
            if (!isNewUser) {
                sendRegisterRequest()
                return
            }

            // new user: without a birth date go to the next screen, otherwise fill in the known data
            if (data.dateOfBirth == null || data.dateOfBirth!!.isEmpty()) {
                handleNext()
            } else {
                // auto fill birth date, initial, and display name
                startDate = SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(data.dateOfBirth)
                // The parse above throws ParseException if dateOfBirth is not in MM/dd/yyyy form.
                // For the initial, a value of "F" gives 'F', while a null or blank value gives the
                // character 0.
                initial = if (data.gender == null || data.gender!!.isBlank()) 0.toChar() else data.gender!![0]
                displayName = data.zipCode

                sendRegisterRequest()
            }
        }
    }

    /**
     * Gives the error dialog's button a handler that only closes the dialog.
     */
    private class DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss() // Close dialog
        }
    }

    /**
     * When rpActivity() returns null, the error is dropped and no dialog is shown.
     */
    private fun showErrorDialogFrom(message: String?) {
        rpActivity()?.let {
            DialogUtils.showMessageDialog(it, "Oops", message, DismissDialogListener())
        }
    }

    private fun handleNext() {
        // skip if already navigating
        if (isNavigating) {
            return
        }

        // The flag is set before the fragment opens so that a second tap or a late callback in the
        // meantime is ignored.
        isNavigating = true

        // go to the next registration screen
        openFragmentInContainer(RegisterFragment.newInstance(email), true, true, RPActivity.CONTAINER_FULL_SCREEN)
    }

    /**
     * Reads the shared email field, so handleContinue must assign it first. The error text fades
     * in or out, and the field background switches between its normal and invalid drawables.
     */
    private fun validateEmail(): Boolean {
        // validate emails
        val isValidEmail: Boolean = InputValidator.isValidEmail(email)
        if (isValidEmail) {
            requireView().findViewById<TextView>(ViewIds.invalidEmailText).animate().alpha(0f).start()
            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setBackgroundResource(R.drawable.email_connection_edittext)
        } else {
            requireView().findViewById<TextView>(ViewIds.invalidEmailText).animate().alpha(1f).start()
            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setBackgroundResource(R.drawable.email_connection_edittext_invalid)
        }
        return isValidEmail
    }

    private fun addEmailWatcher() {
        // show or hide the clear icon as the email changes
        requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs on every edit, including when the touch listener empties the field, which hides
            // the icon again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateClearIcon()
            }
        })
    }

    private fun updateClearIcon() {
        // show the clear icon only when the field has text
        if (requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).text.toString().isNotEmpty()) {
            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear_email, 0)
        } else {
            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun setupClearTouchListener() {
        // listen for touch event to clear field
        requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setOnTouchListener(object : View.OnTouchListener {
            // Index of the right drawable in compoundDrawables, which is ordered left, top, right,
            // bottom.
            private val drawableRight = 2
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).compoundDrawables[drawableRight] != null) {
                    val x: Float = event.rawX
                    // Left edge of the clear icon: the field's right edge minus the icon width
                    // minus the right padding. For example, right 1000, icon width 48 and padding
                    // 16 give 936, so a touch with x of 936 or more counts as a hit.
                    val positionX: Int = requireView().findViewById<RegisterEditText>(ViewIds.emailEditText)
                            .right -
                            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText)
                                    .compoundDrawables[drawableRight].bounds.width() -
                            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).paddingRight
                    if (x >= positionX) {
                        // The field is emptied only on release, but every event in the icon area
                        // is consumed so the field does not handle it as well.
                        if (event.action == MotionEvent.ACTION_UP) {
                            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setText("")
                        }
                        return true
                    }
                }
                // Touches outside the icon, or any touch while no icon is shown, go to the field's
                // normal handling.
                return false
            }
        })
    }

    /**
     * True only for a non-null, non-empty address; an empty string counts as having no argument.
     */
    private fun hasEmailArgument() = arguments != null && arguments?.getString("UPDATE_EMAIL_ADDRESS")?.isNotEmpty() == true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Marks this screen as the one that handles the primary address, for code in the base class
     * that reads this flag.
     */
    override val isPrimaryEmail = true

    companion object {
        /**
         * Stores the address under the key onViewCreated reads; with a null email the screen stays
         * in its new-registration form.
         */
        fun newInstance(email: String?): RegisterEmailFragment {
            val emailFragment = RegisterEmailFragment()
            val args = Bundle()
            args.putString("UPDATE_EMAIL_ADDRESS", email)
            emailFragment.arguments = args
            return emailFragment
        }
    }
}
