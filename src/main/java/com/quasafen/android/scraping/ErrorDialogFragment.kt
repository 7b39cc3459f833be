package com.quasafen.android.scraping

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.quasafen.android.R

/**
 * Title and message travel in the arguments bundle, so they survive when the fragment is
 * recreated.
 */
class ErrorDialogFragment : DialogFragment() {
    /** Creates the dialog. */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null title or message simply leaves that part out of the dialog.
        return AlertDialog.Builder(context)
                .setTitle(arguments?.getString(TITLE_PARAM))
                .setMessage(arguments?.getString(MESSAGE_PARAM))
                .setPositiveButton(R.string.action_ok) { _, _ -> }
                .create()
    }

    /**
     * Closes the dialog when the fragment leaves its host.
     */
    override fun onDetach() {
        super.onDetach()
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TITLE_PARAM = "title_param"
        private const val MESSAGE_PARAM = "message_param"
        /**
         * Creates a new instance of this dialog fragment.
         *
         * @param title   The title to display.
         * @param message Error message for the body of the dialog.
         * @return A properly configured dialog fragment.
         */
        fun newInstance(title: String?, message: String?): ErrorDialogFragment {
            // Use this instead of the constructor so the arguments are always set.
            val bundle = Bundle()
            bundle.putString(TITLE_PARAM, title)
            bundle.putString(MESSAGE_PARAM, message)
            val dialog = ErrorDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }
}
