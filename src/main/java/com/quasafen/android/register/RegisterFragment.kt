/*
 * Runs a registration form that collects a birth month and year, a gender, a zip code and an
 * email-connection choice for an email address passed in through the fragment arguments.
 * newInstance stores the email, and onViewCreated reads it back, loads fonts, sets the date
 * picker's range and wires every listener. The picker, the gender buttons and the zip field each
 * write shared state (startDate, birthDateSet, initial, the field text) and then call
 * updateRegisterButton. That method reveals the register button only once all three inputs are
 * present. submitRegistration validates the zip code, then either connects the email first or
 * sends the register request directly.
 */
package com.quasafen.android.register

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import com.quasafen.android.R
import com.quasafen.android.util.InputValidator
import com.quasafen.android.util.KeyboardUtils
import com.quasafen.android.util.LayoutAnimator
import com.quasafen.android.widget.RPButton
import com.quasafen.android.widget.RPTextView
import com.quasafen.android.widget.RegisterEditText
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Fragment for capturing ZIP and other details from the user.
 */
class RegisterFragment : RegisterFragmentBase() {
    /**
     * Scratch calendar for computing the picker's start, max and min dates; showReassociationDone
     * replaces it with a fresh instance each time it runs.
     */
    private var calendar = Calendar.getInstance()
    private var bookTypeface: Typeface? = null
    private var heavyTypeface: Typeface? = null
    /**
     * Becomes true in showBirthDate and is never reset here, so once any month has been recorded
     * the birth-date condition stays met.
     */
    private var birthDateSet = false

    companion object {
        /**
         * The email goes under the "email_address" key that onViewCreated reads. A null email is
         * accepted here, but submitRegistration then returns without registering.
         */
        fun newInstance(email: String?): RegisterFragment {
            val registerFragment = RegisterFragment()
            val bundle = Bundle()
            bundle.putString("email_address", email)
            registerFragment.arguments = bundle
            return registerFragment
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.registration_form_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        email = this.arguments?.getString("email_address")

        val addressView = requireView().findViewById<TextView>(R.id.emailAddressText)
        addressView.text = email
        // Fonts load only when a context is attached; otherwise both typefaces stay null and the
        // later typeface assignments pass null.
        context?.let {
            bookTypeface = ResourcesCompat.getFont(it, R.font.avenir_book)
            heavyTypeface = ResourcesCompat.getFont(it, R.font.avenir_heavy)
        }
        val emailConnectSwitch = requireView().findViewById<SwitchCompat>(R.id.emailConnectionSwitch)
        emailConnectSwitch.typeface = heavyTypeface
        // Must run after the typefaces load, because a restored startDate goes through
        // showBirthDate, which applies heavyTypeface.
        showReassociationDone()

        val data = initAppData
        // The referral text is made visible only when init data exists, the points status is
        // enabled, a current item exists and its message is non-empty; in every other case the
        // view keeps its layout visibility.
        data?.let { initData ->
            val s = initData.pointsStatus()
            s?.let { status ->
                if (status.isEnabled()) {
                    val i = status.currentItem()
                    i?.let { item ->
                        if (!TextUtils.isEmpty(item.message())) {
                            requireView().findViewById<TextView>(R.id.referralText).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.referralText).text = item.message()
                        }
                    }
                }
            }
        }

        bindTermsAndPrivacy(requireView().findViewById<TextView>(R.id.termsAndPrivacyText))

        // Returning true consumes every touch event, but only ACTION_UP toggles the picker;
        // performClick keeps the click path for accessibility services.
        requireView().findViewById<LinearLayout>(R.id.birthDateContainer).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.requestFocus()
                    toggleDatePicker()
                    v.performClick()
                }
                return true
            }
        })

        requireView().findViewById<RPTextView>(R.id.maleButton).setOnClickListener { selectGender('M') }
        requireView().findViewById<RPTextView>(R.id.femaleButton).setOnClickListener { selectGender('F') }

        initial?.let {
            if (it != 0.toChar()) {
                selectGender(initial)
            }
        }

        bindEmailConnection(requireView().findViewById<LinearLayout>(R.id.emailConnectionContainer),
            requireView().findViewById<SwitchCompat>(R.id.emailConnectionSwitch),
            requireView().findViewById<TextView>(R.id.emailConnectionNote))

        setupZipField()

        // Tapping empty space in the form hides the soft keyboard.
        requireView().findViewById<LinearLayout>(R.id.registerContainer).setOnClickListener {
            KeyboardUtils.hideKeyboard(activity)
        }
        requireView().findViewById<RPButton>(R.id.registerButton).setOnClickListener { submitRegistration() }
    }

    private fun showReassociationDone() {
        calendar = Calendar.getInstance()
        // The picker opens 20 years back. The +20 in the max date offset below undoes this
        // starting shift.
        calendar.add(Calendar.YEAR, -20)
        requireView().findViewById<DatePicker>(R.id.registerDatePicker).init(calendar.get(Calendar.YEAR),
             calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                object : DatePicker.OnDateChangedListener {
                    // Every scroll of the picker records a birth date right away, using the
                    // picker's current year and month with the day fixed at 1. The Date
                    // constructor takes the year minus 1900 and a zero-based month, so 1990 and
                    // March become Date(90, 2, 1).
                    override fun onDateChanged(
                        view: DatePicker?,
                        year: Int,
                        monthOfYear: Int,
                        dayOfMonth: Int
                    ) {
                        showBirthDate(Date(
                            requireView().findViewById<DatePicker>(R.id.registerDatePicker).year - 1900,
                            requireView().findViewById<DatePicker>(R.id.registerDatePicker).month,
                            1))
                    }
                })

        // Worked example for a current year Y, with min_age_registration 18 and
        // max_age_registration 100: the calendar sits at Y−20, adds −18+20 = 2, and lands on Y−18.
        // That makes the max date exactly 18 years before today.
        calendar.add(Calendar.YEAR, (0 - resources.getInteger(R.integer.min_age_registration) +
                20))
        requireView().findViewById<DatePicker>(R.id.registerDatePicker).setMaxDate(calendar.time.time)

        // This shift is taken from the max date just set, not from today, and moves it by
        // (min_age_registration - max_age_registration) years, landing on today minus the maximum
        // age. The next line then pulls it to January, so the earliest selectable date starts at
        // that year's beginning.
        calendar.add(Calendar.YEAR, (resources.getInteger(R.integer.min_age_registration) -
                resources.getInteger(R.integer.max_age_registration)))
        // Continuing the example, the previous shift adds 18−100 = −82 and moves Y−18 to Y−100.
        // Only the month is changed here; the day of month carried over from today stays as it
        // was.
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        requireView().findViewById<DatePicker>(R.id.registerDatePicker).setMinDate(calendar.time.time)

        // No day picker in the UI
        val dayPickerField = requireView().findViewById<DatePicker>(R.id.registerDatePicker)
            .findViewById<View>(resources.getIdentifier("day", "id", "android"))

        // The platform "day" view may not exist in every picker layout, so it is hidden only when
        // the lookup finds it.
        dayPickerField?.let {
            it.visibility = View.GONE
        }

        // With a stored startDate, the picker jumps to it and the label is filled in, which also
        // sets birthDateSet.
        startDate?.let {
            calendar.time = it
            requireView().findViewById<DatePicker>(R.id.registerDatePicker).updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            showBirthDate(it)
       }
    }

    /**
     * Formats the date as full month name and four-digit year in US English, such as "March 1990",
     * and switches the label to the heavy font to mark it as filled.
     */
    private fun showBirthDate(date: Date?) {
        startDate = date
        requireView().findViewById<TextView>(R.id.birthDateButton).text = String.format(Locale.US, "%1\$tB %1\$tY", startDate)
        requireView().findViewById<TextView>(R.id.birthDateButton).typeface = heavyTypeface
        birthDateSet = true
        updateRegisterButton()
    }

    /**
     * Whether to open or close depends on isShown, which is also false when any ancestor is
     * hidden. Opening expands the container with a 525 ms fade-in, and closing collapses it with a
     * 150 ms fade-out.
     */
    private fun toggleDatePicker() {
        KeyboardUtils.hideKeyboard(activity)
        val isShown = requireView().findViewById<LinearLayout>(R.id.datePickerContainer).isShown
        val duration: Long
        val start: Float
        val end: Float
        if (!isShown) {
            duration = 525
            start = 0.0f
            end = 1.0f
            LayoutAnimator.expand(requireView().findViewById<LinearLayout>(R.id.datePickerContainer))
        } else {
            duration = 150
            start = 1.0f
            end = 0.0f
            // Closing commits the picker's current month even if the user never scrolled it, so
            // opening and closing the picker alone satisfies the birth-date requirement.
            showBirthDate(Date(requireView().findViewById<DatePicker>(R.id.registerDatePicker).year - 1900,
                requireView().findViewById<DatePicker>(R.id.registerDatePicker).month,
                1))
            LayoutAnimator.collapse(requireView().findViewById<LinearLayout>(R.id.datePickerContainer),
                requireView().findViewById<ScrollView>(R.id.registerScrollView))
        }
        val anim = AlphaAnimation(start, end)
        anim.duration = duration
        requireView().findViewById<DatePicker>(R.id.registerDatePicker).startAnimation(anim)
    }

    /**
     * Acts only when the requested button is inactive, so tapping the already active button
     * changes nothing and there is no way to deselect. In each branch the toggle therefore always
     * ends activated, and initial takes that branch's letter.
     */
    private fun selectGender(gender: Char?) {
        dismissKeyboard()
        if (gender == 'M' && !requireView().findViewById<RPTextView>(R.id.maleButton).isActivated) {
            requireView().findViewById<RPTextView>(R.id.femaleButton).setActivated(false)
            requireView().findViewById<RPTextView>(R.id.femaleButton).typeface = bookTypeface

            requireView().findViewById<RPTextView>(R.id.maleButton).setActivated(!requireView().findViewById<RPTextView>(R.id.maleButton).isActivated)
            requireView().findViewById<RPTextView>(R.id.maleButton).typeface = heavyTypeface

            initial = if (requireView().findViewById<RPTextView>(R.id.maleButton).isActivated) 'M' else '\u0000'
        } else if (gender == 'F' && !requireView().findViewById<RPTextView>(R.id.femaleButton).isActivated) {
            requireView().findViewById<RPTextView>(R.id.maleButton).setActivated(false)
            requireView().findViewById<RPTextView>(R.id.maleButton).typeface = bookTypeface

            requireView().findViewById<RPTextView>(R.id.femaleButton).setActivated(!requireView().findViewById<RPTextView>(R.id.femaleButton).isActivated)
            requireView().findViewById<RPTextView>(R.id.femaleButton).typeface = heavyTypeface

            initial = if (requireView().findViewById<RPTextView>(R.id.femaleButton).isActivated) 'F' else '\u0000'
        }
        preferences.setGender(initial ?: '\u0000')
        if (requireView().findViewById<RPTextView>(R.id.femaleButton).isActivated || requireView().findViewById<RPTextView>(R.id.maleButton).isActivated) {
            updateRegisterButton()
        }
    }

    private fun setupZipField() {
        // IME Done hides the keyboard and rechecks the button; returning true consumes the action,
        // and any other action is passed on.
        requireView().findViewById<RegisterEditText>(R.id.zipCodeEditText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideKeyboard(activity)
                updateRegisterButton()
                true
            } else {
                false
            }
        }
        requireView().findViewById<RegisterEditText>(R.id.zipCodeEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Only non-empty text triggers a recheck. Clearing the field never hides an already
            // shown button, because updateRegisterButton can only reveal it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<RegisterEditText>(R.id.zipCodeEditText).text.toString().length > 0) {
                    updateRegisterButton()
                }
            }
        })
    }

    /**
     * One-way switch that returns immediately once the register button is visible. Otherwise it
     * needs a non-empty zip, an active gender button and birthDateSet, and only then swaps the
     * "all fields required" view out for the button with slide animations.
     */
    private fun updateRegisterButton() {
        if (requireView().findViewById<RPButton>(R.id.registerButton).visibility == View.VISIBLE) {
            return
        }
        val zipLength = requireView().findViewById<RegisterEditText>(R.id.zipCodeEditText).text?.length
        // The elvis operator binds tighter than the comparison, so this reads as (zipLength ?: 0)
        // > 0 and treats a null text as empty.
        if (zipLength ?: 0 > 0 && (requireView().findViewById<RPTextView>(R.id.femaleButton).isActivated || requireView().findViewById<RPTextView>(R.id.maleButton).isActivated)) {
            if (birthDateSet) {
                val down = AnimationUtils.loadAnimation(context, R.anim.slide_out_down)
                val `in` = AnimationUtils.loadAnimation(context, R.anim.slide_in_up)
                requireView().findViewById<RPButton>(R.id.allFieldsRequiredText).startAnimation(down)
                requireView().findViewById<RPButton>(R.id.allFieldsRequiredText).visibility = View.GONE
                requireView().findViewById<RPButton>(R.id.registerButton).visibility = View.VISIBLE
                requireView().findViewById<RPButton>(R.id.registerButton).startAnimation(`in`)
            }
        }
    }

    private fun submitRegistration() {
        dismissKeyboard()
        // The zip check runs first and updates the error display even when email is null; either
        // failure stops submission with no further feedback.
        if (!validateZipCode() || email == null) {
            return
        }

        // The zip field's text is what gets stored in displayName before either registration path
        // runs.
        displayName = requireView().findViewById<RegisterEditText>(R.id.zipCodeEditText).text.toString()

        logging.core.Logger2.debug("Register email $email (isPrimary: ${isPrimaryEmail})")

        // With the switch on, a progress bar is shown and email connection starts before
        // registering; with it off, the register request goes out directly.
        if (requireView().findViewById<SwitchCompat>(R.id.emailConnectionSwitch).isChecked) {
            // Begin email connect and registration
            showProgressBar()
            beginRegistration()
        } else {
            // Register without connecting email first.
            sendRegisterRequest()
        }
    }

    private fun validateZipCode(): Boolean {
        // The error text fades to fully visible or fully hidden, and the field background swaps
        // between the normal and invalid drawables so the two always agree.
        val isValid = InputValidator.isValidZipCode(requireView().findViewById<RegisterEditText>(R.id.zipCodeEditText).text.toString())
        if (isValid) {
            requireView().findViewById<TextView>(R.id.invalidZipText).animate().alpha(0.0f).start()
            requireView().findViewById<RegisterEditText>(R.id.zipCodeEditText).setBackgroundResource(R.drawable.register_field)
        } else {
            requireView().findViewById<TextView>(R.id.invalidZipText).animate().alpha(1.0f).start()
            requireView().findViewById<RegisterEditText>(R.id.zipCodeEditText).setBackgroundResource(R.drawable.register_field_invalid)
        }
        return isValid
    }

    private fun dismissKeyboard() {
        KeyboardUtils.hideKeyboard(activity)
        // Moving focus to a separate focusable view takes focus off the zip field as well as
        // hiding the keyboard.
        requireView().findViewById<View>(R.id.focusableView).requestFocus()
    }

    /**
     * Always true here, and it appears in the registration debug log.
     */
    override val isPrimaryEmail: Boolean
        get() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
