/*
 * Shows a frameless, non-cancelable dialog that hosts a camera upload progress panel and passes
 * the panel's cancel and retry taps to an optional listener. Callers create it through
 * newInstance, which stores optional progress text in the arguments. onViewCreated reads that text
 * back, applies it when it is non-empty, and wires both buttons. showPanel, updateProgress and
 * hidePanel do nothing unless the fragment is resumed, so they never reach for a view that is not
 * ready.
 */
package com.quasafen.android.receipts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.quasafen.android.R
import com.quasafen.android.widget.CameraProgressPanel

class CameraUploadDialog : DialogFragment() {
    /**
     * A plain field that is not saved in the arguments, so a dialog rebuilt by the framework
     * starts with it null, and taps do nothing until a caller sets it again.
     */
    var listener: CameraUploadListener? = null

    companion object {
        /**
         * The text, which may be null, goes into the arguments under the key onViewCreated reads,
         * so it survives the fragment being recreated.
         */
        fun newInstance(progressText: String?): CameraUploadDialog {
            val bundle = Bundle()
            bundle.putString("PROGRESS_TEXT_PARAM", progressText)
            val dialog = CameraUploadDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set ahead of super.onCreate so it is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.custom_dialog_no_anim)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.camera_upload_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot dismiss the dialog, which leaves the panel's
        // cancel button, through the listener, as the way out.
        isCancelable = false
        val progressText = getArguments()?.getString("PROGRESS_TEXT_PARAM")
        // Null or empty text leaves the panel's own default text in place.
        if (progressText != null && progressText.length > 0) {
            view.findViewById<CameraProgressPanel>(R.id.cameraProgressPanel).setProgressText(progressText)
        }
        showPanel()
        view.findViewById<CameraProgressPanel>(R.id.cameraProgressPanel).setCancelClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The check runs on each tap because the listener can be set or cleared after the
                // buttons are wired.
                if (listener != null) {
                    listener!!.onCancel()
                }
            }
        })
        view.findViewById<CameraProgressPanel>(R.id.cameraProgressPanel).setRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (listener != null) {
                    listener!!.onRetry()
                }
            }
        })
    }

    fun showPanel() {
        if (!isResumed) {
            return
        }
        val cameraProgressPanel = requireView().findViewById<CameraProgressPanel>(R.id.cameraProgressPanel)
        cameraProgressPanel.reset()
        cameraProgressPanel.setVisibility(0)
    }

    fun updateProgress(progress: Int?) {
        if (!isResumed) {
            return
        }
        // A null progress is ignored, so the panel keeps its last value.
        if (progress != null) {
            requireView().findViewById<CameraProgressPanel>(R.id.cameraProgressPanel).setProgress(progress)
        }
    }

    fun hidePanel() {
        if (!isResumed) {
            return
        }
        requireView().findViewById<CameraProgressPanel>(R.id.cameraProgressPanel).hide()
    }

    interface CameraUploadListener {
        fun onCancel()

        fun onRetry()
    }
}
