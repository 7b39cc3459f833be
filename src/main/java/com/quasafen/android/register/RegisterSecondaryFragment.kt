/*
 * Collects a secondary email in the registration flow. It offers the same prefill for editing,
 * local validation and clear icon handling as the primary email screen. It also shows an email
 * connection switch and the terms and privacy text, and wires both through helpers from the base
 * class. On continue, the text is stored in the shared email field and validated. The switch then
 * decides between showing a progress bar and calling beginRegistration, or calling
 * sendSecondaryEmailRequest.
 */
package com.quasafen.android.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import com.quasafen.android.Ids.ViewIds
import com.quasafen.android.R
import com.quasafen.android.util.InputValidator
import com.quasafen.android.widget.RPButton
import com.quasafen.android.widget.RegisterEditText
import timber.log.Timber

class RegisterSecondaryFragment : RegisterFragmentBase() {
    override fun isCancelable() = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.register_secondary_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when the fragment was created without an address; in that case the title and field
        // keep their defaults.
        secondaryEmail = arguments?.getString("UPDATE_EMAIL_ADDRESS")

        // if we are updating, change the title and prefill the email
        if (hasEmailArgument()) {
            requireView().findViewById<TextView>(ViewIds.registerEmailTitle).setText(R.string.settings_registration_email_edit)
            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setText(secondaryEmail)
        }

        // show or hide the clear icon on keystroke
        addEmailWatcher()

        // add clear to email input
        setupClearTouchListener()

        // continue button
        requireView().findViewById<RPButton>(ViewIds.continueButton).setOnClickListener { handleContinue() }

        // show switch and terms of service
        requireView().findViewById<LinearLayout>(ViewIds.secondaryConnectionContainer).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.termsAndPrivacyText).visibility = View.VISIBLE

        // context is null once the fragment is detached, and then the switch keeps its default
        // typeface.
        context?.let {
            val font = ResourcesCompat.getFont(it, R.font.avenir_heavy)
            requireView().findViewById<SwitchCompat>(ViewIds.secondarySwitch).typeface = font
        }

        bindTermsAndPrivacy(requireView().findViewById(ViewIds.termsAndPrivacyText))
        bindEmailConnection(requireView().findViewById(ViewIds.secondaryConnectionContainer),
                requireView().findViewById(ViewIds.secondarySwitch),
                requireView().findViewById(ViewIds.secondaryConnectionNote))
    }

    private fun handleContinue() {
        // attempt to register and validate email when confirm is pressed
        val textView = requireView().findViewById<RegisterEditText>(ViewIds.emailEditText)
        // Stored in the shared field first because validateEmail and the request methods read it
        // from there, not from the view.
        email = textView.text.toString()

        // An invalid address only changes the error styling; nothing is sent.
        if (!validateEmail()) {
            return
        }
        Timber.d("Register email $email (secondary)")

        // with the switch on start the registration, otherwise send the secondary email
        if (requireView().findViewById<SwitchCompat>(ViewIds.secondarySwitch).isChecked) {
            showProgressBar()
            beginRegistration()
        } else {
            sendSecondaryEmailRequest()
        }
    }

    /**
     * Same check as on the primary screen, but the normal and invalid backgrounds use the
     * register_field drawables.
     */
    private fun validateEmail(): Boolean {
        // validate emails
        val isValidEmail: Boolean = InputValidator.isValidEmail(email)
        if (isValidEmail) {
            requireView().findViewById<TextView>(ViewIds.invalidEmailText).animate().alpha(0f).start()
            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setBackgroundResource(R.drawable.register_field)
        } else {
            requireView().findViewById<TextView>(ViewIds.invalidEmailText).animate().alpha(1f).start()
            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).setBackgroundResource(R.drawable.register_field_invalid)
        }
        return isValidEmail
    }

    private fun addEmailWatcher() {
        // show or hide the clear icon as the email changes
        requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every edit, including when the touch listener empties the field, so the
                // icon disappears again.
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
                    // minus the right padding. For example, 1000 - 48 - 16 gives 936, so a touch
                    // with x of 936 or more counts as a hit.
                    val positionX: Int = requireView().findViewById<RegisterEditText>(ViewIds.emailEditText)
                            .right -
                            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText)
                                    .compoundDrawables[drawableRight].bounds.width() -
                            requireView().findViewById<RegisterEditText>(ViewIds.emailEditText).paddingRight
                    if (x >= positionX) {
                        // The field is cleared only on release, while every event in the icon area
                        // is consumed.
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
     * True only for a non-null, non-empty address; an empty string is treated as no argument.
     */
    private fun hasEmailArgument() = arguments != null && arguments?.getString("UPDATE_EMAIL_ADDRESS")?.isNotEmpty() == true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Marks this screen as handling a secondary address, for base class code that reads the flag.
     */
    override val isPrimaryEmail = false

    companion object {
        /**
         * Stores the address under the key that onViewCreated reads; a null email leaves the field
         * empty and keeps the default title.
         */
        fun newInstance(email: String?): RegisterSecondaryFragment {
            val emailFragment = RegisterSecondaryFragment()
            val args = Bundle()
            args.putString("UPDATE_EMAIL_ADDRESS", email)
            emailFragment.arguments = args
            return emailFragment
        }
    }
}
