/*
 * Shows a form for resubmitting one receipt (merchant, date, total, notes and an optional new
 * photo) and sends it to the server. Text watchers and the date picker call
 * updateSubmitVisibility, which reveals the submit button once merchant, date and total are all
 * filled. The camera flow runs checkCameraPermission, then launchCamera, then onActivityResult;
 * its result is stored in filePath, snapCount and scanResults, and showRetakenReceipt reflects it
 * in the layout. On submit, validateFields marks empty fields; submitReceipt then builds a request
 * from the current values and executeRequest sends it. When a photo is attached, a progress dialog
 * is shown, and stopping the fragment cancels the request.
 */
package com.quasafen.android.receipts

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.quasafen.android.activity.RPActivity
import com.quasafen.android.Ids.ViewIds
import com.quasafen.android.R
import com.quasafen.android.camera.CameraActivity
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.RPDialog
import com.quasafen.android.net.ApiRequest
import com.quasafen.android.net.ReceiptResubmitRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestListener
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.ReturnMessageDataSet
import com.quasafen.android.util.KeyboardUtils
import com.quasafen.android.util.LayoutAnimator
import com.quasafen.android.util.PhotoCache
import com.quasafen.android.widget.RPButton
import com.quasafen.android.widget.RegisterEditText

import logging.core.Logger2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ReceiptResubmitFragment : BaseFragment2() {

    /**
     * Loaded in onViewCreated and applied to the date button only after a date has been chosen.
     */
    private var typeface: Typeface? = null
    /**
     * Path of the retaken photo from the camera result. Together with snapCount and scanResults it
     * forms one camera result, and clearRetakenReceipt resets all three together.
     */
    private var filePath: String? = null
    private var snapCount: Int = 0
    /**
     * Stays null when the camera result carries no SCAN_RESULTS extra.
     */
    private var scanResults: String? = null
    /**
     * Null until the user changes or closes the picker, because initDatePicker sets the picker to
     * today without storing a date. Validation treats null as missing.
     */
    private var selectedDate: Date? = null
    /**
     * Holds the request in flight so that cancelSubmission, the retry button and the progress
     * listener all reach the same object.
     */
    private var submission: ReceiptResubmitRequest? = null

    /**
     * Exists only while a submission with a photo is running; dismissProgress sets it back to
     * null.
     */
    private var progressDialog: CameraUploadDialog? = null

    /**
     * Used only to show the chosen date on the button. The fixed US locale keeps the
     * month/day/year order the same on every device.
     */
    private val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)

    /**
     * Falls back to 0 when the fragment was created without arguments instead of through
     * newInstance.
     */
    private val receiptId: Int
        get() = arguments?.getInt(EXTRA_RECEIPT_ID) ?: 0

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.resubmit_form_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { typeface = ResourcesCompat.getFont(it, R.font.avenir_heavy) }

        requireView().findViewById<TextView>(ViewIds.retakeButton)
                .setOnClickListener { checkCameraPermission() }

        requireView().findViewById<RegisterEditText>(ViewIds.merchantEditText).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                updateSubmitVisibility()
            }
        })

        // Keeps the total prefixed with a single currency sign
        requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Rewriting the text with setText runs this watcher again, so the rules below are
            // checked a second time on the new text.
            override fun afterTextChanged(s: Editable) {

                // Text ending in '$' is left alone, except when it is exactly "$", which is
                // cleared below.
                if (s.isNotEmpty() && s.last() != '$') {

                    val dollarIndex = s.indexOf('$')

                    // A '$' after other characters has everything before it removed. For example,
                    // "5$12" has dollarIndex 1 and becomes "$12". A '$' at index 0 matches neither
                    // branch and is kept.
                    if (dollarIndex > 0) {

                        requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).setText(s.replace(0, dollarIndex, ""))

                    } else if (dollarIndex == -1) {

                        // With no '$' at all, the raw text is passed through the
                        // resubmit_total_price format. The caret is then moved to the end so that
                        // typing continues after the inserted text.
                        requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).setText(getString(R.string.resubmit_total_price, s))
                        requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).setSelection(requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).text?.length ?: 0)
                    }

                } else if (s.toString() == "$") {

                    requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).setText("")
                }

                updateSubmitVisibility()
            }
        })

        // Fills in the counter before the first edit, so it shows zero instead of the layout's
        // placeholder.
        updateNotesSize(0)

        requireView().findViewById<RegisterEditText>(ViewIds.notesEditText).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                updateNotesSize(requireView().findViewById<RegisterEditText>(ViewIds.notesEditText).text?.length ?: 0)
            }
        })

        initDatePicker()

        requireView().findViewById<ImageView>(ViewIds.deleteReceiptButton)
                .setOnClickListener { clearRetakenReceipt() }

        requireView().findViewById<TextView>(ViewIds.retakenReceiptName)
                .setOnClickListener { showPreview() }

        requireView().findViewById<RPButton>(ViewIds.resubmitButton).setOnClickListener {

            // Ignores taps while the fragment is being removed, so no request starts after the
            // screen is leaving.
            if (isRemoving) {
                return@setOnClickListener
            }

            // validateFields runs every check before returning, so all invalid fields are marked
            // at once, not only the first.
            if (validateFields()) {
                submitReceipt()
            }
        }

        // Runs again each time the view is recreated, so a photo path kept in the fragment's
        // fields is shown again.
        showRetakenReceipt()
    }

    private fun initDatePicker() {

        val calendar = Calendar.getInstance()
        // Starts the picker on today's date. Every date change then goes through
        // readDateFromPicker.
        requireView().findViewById<DatePicker>(ViewIds.resubmitDatePicker).init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) { _, _, _, _ -> readDateFromPicker() }

        // The listener returns true and so consumes every touch on the row. Only ACTION_UP toggles
        // the picker, and performClick keeps click handling and accessibility events working.
        requireView().findViewById<LinearLayout>(ViewIds.resubmitDateContainer).setOnTouchListener { view, motionEvent ->

            if (motionEvent.action == MotionEvent.ACTION_UP) {

                view.requestFocus()
                toggleDatePicker()
                view.performClick()
            }

            return@setOnTouchListener true
        }

        // Does nothing on first setup, because selectedDate is still null at that point.
        updateDateButton()
    }

    /**
     * isShown decides the direction. Opening expands the container and fades the picker in over
     * 525 ms. Closing first commits the picker's value, then collapses the container and fades it
     * out over 150 ms.
     */
    private fun toggleDatePicker() {

        activity?.let {

            KeyboardUtils.hideKeyboard(it)

            val duration: Long
            val fromAlpha: Float
            val toAlpha: Float

            if (!requireView().findViewById<LinearLayout>(ViewIds.resubmitDatePickerContainer).isShown) {

                duration = 525L
                fromAlpha = 0f
                toAlpha = 1f

                LayoutAnimator.expand(requireView().findViewById(ViewIds.resubmitDatePickerContainer))

            } else {

                duration = 150L
                fromAlpha = 1f
                toAlpha = 0f

                // Closing the picker counts as choosing its date, even if the user never scrolled
                // it. This is how today's date can become selectedDate.
                readDateFromPicker()
                LayoutAnimator.collapse(requireView().findViewById(ViewIds.resubmitDatePickerContainer), requireView().findViewById(ViewIds.resubmitScrollView))
            }

            val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
            alphaAnimation.duration = duration
            requireView().findViewById<DatePicker>(ViewIds.resubmitDatePicker).startAnimation(alphaAnimation)
        }
    }

    /**
     * The calendar starts from the current instant, so the stored Date keeps the current time of
     * day and only the year, month and day come from the picker. DatePicker months are zero-based,
     * which matches Calendar.MONTH.
     */
    private fun readDateFromPicker() {

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, requireView().findViewById<DatePicker>(ViewIds.resubmitDatePicker).dayOfMonth)
        calendar.set(Calendar.MONTH, requireView().findViewById<DatePicker>(ViewIds.resubmitDatePicker).month)
        calendar.set(Calendar.YEAR, requireView().findViewById<DatePicker>(ViewIds.resubmitDatePicker).year)
        selectedDate = calendar.time

        updateDateButton()
        updateSubmitVisibility()
    }

    private fun updateDateButton() {

        selectedDate?.let {

            requireView().findViewById<TextView>(ViewIds.resubmitDateButton).text = dateFormat.format(it)
            requireView().findViewById<TextView>(ViewIds.resubmitDateButton).typeface = typeface
        }
    }

    /**
     * Only ever makes the button visible and never hides it again. Once the button is visible, the
     * early return skips the field checks.
     */
    private fun updateSubmitVisibility() {

        if (requireView().findViewById<RPButton>(ViewIds.resubmitButton).visibility == View.VISIBLE) {
            return
        }

        if (requireView().findViewById<RegisterEditText>(ViewIds.merchantEditText).text.isNullOrEmpty()) {
            return
        }

        if (selectedDate == null) {
            return
        }

        if (requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).text.isNullOrEmpty()) {
            return
        }

        requireView().findViewById<RPButton>(ViewIds.resubmitButton).visibility = View.VISIBLE
    }

    /**
     * If permission is already granted, the camera opens at once. If a rationale is due, a dialog
     * asks first and its OK button sends the request. Otherwise the request is sent directly. In
     * both request cases the answer arrives in onRequestPermissionsResult.
     */
    private fun checkCameraPermission() {

        rpActivity?.let {

            if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                    showDialog2(RPDialog.newInstance(null, getString(R.string.camera_access_explanation_to_user),
                            getString(R.string.action_ok),
                            getString(R.string.action_cancel)).apply {
                        setPositiveListener(DialogInterface.OnClickListener { _, _ -> this@ReceiptResubmitFragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION) })
                    })

                } else {

                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_CAMERA_PERMISSION)
                }

            } else {

                launchCamera()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {

            // An empty grantResults array, which can happen when the request is interrupted, is
            // treated as a denial and shows the explanation dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                launchCamera()

            } else {

                val dialog = RPDialog.newInstance(
                        getString(R.string.camera_permission_request_denied_by_user_title),
                        getString(R.string.camera_permission_request_denied_by_user_message),
                        getString(R.string.action_ok),
                        null)

                showDialog2(dialog)
            }
        }
    }

    private fun launchCamera() {

        activity?.let {
            // Started from the host activity with REQUEST_CODE_CAMERA_ACTIVITY, which
            // onActivityResult checks for.
            it.startActivityForResult(CameraActivity.buildIntent(0, 0, true, it), REQUEST_CODE_CAMERA_ACTIVITY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result is accepted only when it is OK and has a FILEPATH extra. A missing SNAP_COUNT
        // defaults to 0.
        if (requestCode == REQUEST_CODE_CAMERA_ACTIVITY && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("FILEPATH")) {

            filePath = data.getStringExtra("FILEPATH")
            snapCount = data.getIntExtra("SNAP_COUNT", 0)
            scanResults = data.getStringExtra("SCAN_RESULTS")

            showRetakenReceipt()
        }
    }

    private fun showRetakenReceipt() {

        if (filePath != null) {

            Logger2.log("Retaken receipt path: " + filePath!!)

            // If any view lookup fails, the stored camera result is dropped so that state and
            // layout stay in agreement.
            try {

                requireView().findViewById<TextView>(ViewIds.retakeButton).visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.retakeButtonNote).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.retakenReceiptContainer).visibility = View.VISIBLE

            } catch (e: Exception) {
                clearRetakenReceipt()
            }
        }
    }

    /**
     * Clears the camera result and brings back the retake controls, so the next submission is sent
     * without a photo.
     */
    private fun clearRetakenReceipt() {

        filePath = null
        snapCount = 0
        scanResults = null

        requireView().findViewById<TextView>(ViewIds.retakeButton).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.retakeButtonNote).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.retakenReceiptContainer).visibility = View.GONE
    }

    private fun showPreview() {

        // Opens the preview only when there is a non-empty path. A null or empty filePath means
        // there is nothing to show.
        if (filePath?.isNotEmpty() == true) {

            openFragmentInContainer(PreviewFragment.newInstance(receiptId, 3, null, false,
                    false, 1, null, null, null,
                    filePath), true, true, RPActivity.CONTAINER_FULL_SCREEN)
        }
    }

    private fun validateFields(): Boolean {

        var isValid = true

        if (requireView().findViewById<RegisterEditText>(ViewIds.merchantEditText).text.isNullOrEmpty()) {

            requireView().findViewById<RegisterEditText>(ViewIds.merchantEditText).setBackgroundResource(R.drawable.register_field_invalid)
            isValid = false

        } else {

            requireView().findViewById<RegisterEditText>(ViewIds.merchantEditText).setBackgroundResource(R.drawable.register_field)
        }

        if (selectedDate == null) {

            requireView().findViewById<TextView>(ViewIds.resubmitDateButton).setBackgroundResource(R.drawable.register_field_invalid)
            isValid = false

        } else {

            requireView().findViewById<TextView>(ViewIds.resubmitDateButton).setBackgroundResource(R.drawable.register_field)
        }

        if (requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).text.isNullOrEmpty()) {

            requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).setBackgroundResource(R.drawable.register_field_invalid)
            isValid = false

        } else {

            requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).setBackgroundResource(R.drawable.register_field)
        }

        return isValid
    }

    /**
     * Leaving the screen abandons any upload in progress and closes its dialog.
     */
    override fun onStop() {
        super.onStop()

        cancelSubmission()
    }

    private fun submitReceipt() {

        // Nothing is sent unless init app data and a fragment manager are both available. Without
        // them the tap is ignored silently.
        getInitAppData()?.let { initAppData ->

            fragmentManager?.let {

                // Takes a snapshot of the form as it is now. The total is taken without its first
                // character (see totalAmount), and filePath may be null.
                submission = ReceiptResubmitRequest(rpApplication.requestSubwayToken(), initAppData.getUserId(), receiptId,
                        requireView().findViewById<RegisterEditText>(ViewIds.merchantEditText).text?.toString(),
                        selectedDate, totalAmount,
                        requireView().findViewById<RegisterEditText>(ViewIds.notesEditText).text?.toString(),
                        filePath, snapCount, scanResults, preferences.isBlinkCameraEnabled())

                // The progress dialog and the progress listener are set up only when a photo is
                // attached. Text-only submissions report failure with a toast instead.
                if (filePath != null) {

                    progressDialog = CameraUploadDialog()
                    progressDialog?.show(it, "")
                    progressDialog?.listener = (object : CameraUploadDialog.CameraUploadListener {

                        override fun onCancel() {

                            cancelSubmission()
                        }

                        // Retry sends the same submission object again, not one rebuilt from the
                        // form.
                        override fun onRetry() {

                            progressDialog?.showPanel()
                            executeRequest()
                        }
                    })

                    submission?.setRequestListener(object : RequestListener {

                        override fun onProgress(request: ApiRequest<*, *>, progress: Int, type: Int) {

                            // Progress is shown only for type 1 and only while the request has not
                            // been cancelled.
                            if (type == 1 && submission?.isCancelled() != true) {

                                progressDialog?.updateProgress(progress)
                            }
                        }
                    })
                }

                executeRequest()
            }
        }
    }

    private fun executeRequest() {

        sendRequest(submission, object : RequestCallback<ReturnMessageDataSet> {

            override fun onRequestFinished(result: RequestResult<ReturnMessageDataSet>?) {

                // Results that arrive after cancellation, or after the fragment has lost its
                // activity, are dropped.
                if (submission?.isCancelled() == true || submission?.isCancelled() == true || activity == null) {
                    return
                }

                Logger2.log("Receipt resubmission successful: " + result?.getData()?.isSuccess())

                if (result?.getData()?.isSuccess() == true) {

                    // On success, the host activity finishes with RESULT_OK, passing the outcome
                    // to whatever started it.
                    dismissProgress()

                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()

                } else {

                    // On failure, a photo upload keeps its dialog open with the panel hidden. A
                    // submission without a dialog shows a toast.
                    progressDialog?.hidePanel()

                    if (progressDialog == null) {

                        Toast.makeText(activity!!, R.string.unable_to_finish, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    private fun cancelSubmission() {

        submission?.cancel()
        dismissProgress()
    }

    /**
     * dismissAllowingStateLoss lets this run from onStop, after the fragment state may already be
     * saved, where a plain dismiss could throw. Setting the field to null tells executeRequest
     * that no dialog is showing.
     */
    private fun dismissProgress() {
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }

    /**
     * Drops the first character of the total field. For example, "$12.50" gives "12.50", while an
     * empty field or a single character gives null.
     */
    private val totalAmount: String?
        get() {

            requireView().findViewById<RegisterEditText>(ViewIds.totalEditText).text?.let {

                if (it.length > 1) {
                    return it.substring(1, it.length)
                }
            }

            return null
        }

    private fun updateNotesSize(size: Int) {
        requireView().findViewById<TextView>(ViewIds.notesSizeText).text = getString(R.string.resubmit_notes_size, size)
    }

    /**
     * Clears the photo cache when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        PhotoCache.clearPhotoCache(activity)
    }

    override fun isCancelable(): Boolean {
        return false
    }

    companion object {

        /**
         * The two request codes keep the camera result and the permission answer apart in their
         * callbacks.
         */
        private const val REQUEST_CODE_CAMERA_ACTIVITY = 1
        private const val REQUEST_CODE_CAMERA_PERMISSION = 2

        private const val EXTRA_RECEIPT_ID = "RECEIPT_ID"

        /**
         * Stores the receipt id in the arguments Bundle, where the receiptId getter reads it back.
         */
        fun newInstance(receiptId: Int): ReceiptResubmitFragment {

            val bundle = Bundle()
            bundle.putInt(EXTRA_RECEIPT_ID, receiptId)

            val resubmitFragment = ReceiptResubmitFragment()
            resubmitFragment.arguments = bundle
            return resubmitFragment
        }
    }
}
