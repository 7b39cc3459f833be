/*
 * Base fragment for screens that let the user pick images, list them in an adapter and upload them
 * through an ApiRequest that the subclass sends. Subclasses call requestStoragePermission, which
 * checks or asks for read-storage access and then opens a multi-select image picker. Picked files
 * return through onActivityResult into attachmentsAdapter. startUpload shows a progress dialog,
 * feeds it request progress and hands the request to onUploadRequest. onStop cancels the current
 * request and closes the dialog.
 */
package com.quasafen.android.helpdesk

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.quasafen.android.R
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.RPDialog
import com.quasafen.android.model.ticket.Attachment
import com.quasafen.android.net.ApiRequest
import com.quasafen.android.net.RequestListener
import com.quasafen.android.receipts.CameraUploadDialog
import logging.core.Logger2

abstract class AttachmentUploadFragment<T, K> : BaseFragment2() {
    /**
     * Lazy so the subclass's abstract layoutResId is read on first use, not while this base class
     * is still being constructed and the overriding property may not be set yet.
     */
    protected val attachmentsAdapter by lazy { AttachmentAdapter(layoutResId) }
    private var progressDialog: CameraUploadDialog? = null

    protected abstract val layoutResId: Int
    /**
     * Set by startUpload and cancelled by cancelUpload; while it is still null, cancelling does
     * nothing.
     */
    private var currentRequest: ApiRequest<T, K>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping an attachment opens its preview in the overlay container, passing its file name
        // and local path.
        attachmentsAdapter.itemClickListener = { attachment ->
            openFragmentInContainer(AttachmentPreviewFragment.newInstance(attachment.fileName, attachment.localPath, true),
                    true, true, RPActivity.CONTAINER_OVERLAY)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        cancelUpload()
    }

    /**
     * Does nothing when the fragment has no context. If access is already granted, the picker
     * opens at once. Otherwise the request uses code 15, which onRequestPermissionsResult matches.
     */
    protected fun requestStoragePermission() {
        context?.let {
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    val dialog = RPDialog.newInstance(null, getString(R.string.read_external_storage_explanation_to_user),
                            getString(R.string.action_ok), getString(R.string.action_cancel))
                    // If the activity is gone by the time OK is tapped, the dialog is only closed
                    // and no permission request is made.
                    dialog.setPositiveListener(DialogInterface.OnClickListener { _, _ ->
                        if (activity != null) {
                            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 15)
                        } else {
                            dialog.dismiss()
                        }
                    })

                    showDialog2(dialog)
                } else {
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 15)
                }
            } else {
                launchFilePicker()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 15) {
            // An empty result array counts as a denial and shows the denied dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchFilePicker()
            } else {
                showDialog2(RPDialog.newInstance(getString(R.string.read_external_storage_denied_title), getString(R.string.read_external_storage_denied_message),
                        getString(R.string.action_ok), null))
            }
        }
    }


    private fun launchFilePicker() {
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // Lets the user choose any number of images; the result arrives in onActivityResult under
        // request code 14.
        startActivityForResult(Intent.createChooser(intent, "Attach images"), 14)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            val attachments = mutableListOf<Attachment>()
            val clipData = data?.clipData
            val itemsCount = clipData?.itemCount ?: 0

            // Multi-selection delivers URIs in ClipData; when it holds none, the single URI in
            // data is used instead. With 3 clip items, three URIs are read; with no ClipData,
            // itemsCount is 0 and only data.data is read.
            if (itemsCount != 0) {
                for (i in 0 until itemsCount) {
                    val uri = clipData?.getItemAt(i)?.uri
                    // A null result from readAttachmentInfo drops that URI without error.
                    val attachment = AttachmentUtils.readAttachmentInfo(context, uri)
                    if (attachment != null) {
                        Logger2.debug("Attachment created: ${attachment.fileName}")
                        attachments.add(attachment)
                    }
                }
            } else {

                val uri = data?.data
                if (uri != null) {
                    val attachment = AttachmentUtils.readAttachmentInfo(context, uri)
                    if (attachment != null) {
                        Logger2.debug("Attachment created: ${attachment.fileName}, path: ${attachment.localPath}")
                        attachments.add(attachment)
                    }
                }
            }

            if (attachments.isNotEmpty()) {
                // The lambda is handed to the adapter, which decides when to call it; when it
                // does, the user sees the attachment limit dialog.
                attachmentsAdapter.addAttachments(attachments) {
                    showAttachmentLimitDialog()
                }
            }
        }
    }

    private fun showAttachmentLimitDialog() {
        showDialog2(RPDialog.newInstance(getString(R.string.oops), getString(R.string.attachments_limit_message), getString(R.string.action_okay), null).also {
            it.setPositiveListener(CancelClickListener(it))
        })
    }


    protected fun startUpload(request: ApiRequest<T, K>) {
        // With no attachments, no progress dialog or progress listener is set up, yet the request
        // is still stored and sent below.
        if (attachmentsAdapter.attachments.isNotEmpty()) {
            progressDialog = CameraUploadDialog.newInstance(getString(R.string.uploading_photos))
            progressDialog?.show(parentFragmentManager, "")
            progressDialog?.listener = object : CameraUploadDialog.CameraUploadListener {
                override fun onCancel() {
                    cancelUpload()
                }

                // Retry resends the same request object through onUploadRequest after showing the
                // dialog's panel again.
                override fun onRetry() {
                    progressDialog?.showPanel()
                    onUploadRequest(request)
                }
            }

            request.setRequestListener(object : RequestListener {
                override fun onProgress(apiRequest: ApiRequest<*, *>, progress: Int, connectionStatus: Int) {
                    // Status 1 means the upload is in progress
                    if (connectionStatus == 1) {
                        // Progress reported after the request has finished is dropped, so the
                        // dialog doesn't move again.
                        if (!request.isFinished) {
                            progressDialog?.updateProgress(progress)
                        }
                    }
                }
            })
        }

        currentRequest = request

        onUploadRequest(request)
    }

    /**
     * Subclasses send the request here; startUpload calls it once, and each retry calls it again.
     */
    protected abstract fun onUploadRequest(request: ApiRequest<T, K>)

    protected fun cancelUpload() {
        currentRequest?.cancel()
        dismissProgress()
    }

    protected fun dismissProgress() {
        // Allows state loss because this runs from onStop via cancelUpload. Clearing the field
        // lets showUnableToFinish tell that no dialog is open.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = null
    }

    protected fun showUnableToFinish() {
        // With a progress dialog open, its panel is hidden; only when none is open does the user
        // get a long toast instead.
        progressDialog?.hidePanel()
        if (progressDialog == null) {
            Toast.makeText(activity, R.string.unable_to_finish, Toast.LENGTH_LONG).show()
        }
    }

}
