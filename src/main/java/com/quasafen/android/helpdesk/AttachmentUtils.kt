/*
 * Turns a content Uri chosen by the user into attachment data. readAttachmentInfo asks the content
 * resolver for the display name and size and wraps them, with the Uri string, in an Attachment.
 * loadImageBytes decodes the image through Glide, scaled down to fit 1024 by 1024, and
 * JpegBytesTarget re-encodes the bitmap as JPEG bytes for a callback.
 */
package com.quasafen.android.helpdesk

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.OpenableColumns
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quasafen.android.model.ticket.Attachment
import java.io.ByteArrayOutputStream

object AttachmentUtils {

    /**
     * Returns null only when uri is null. Otherwise it returns an Attachment whose localPath is
     * the uri string, with a null name and a size of 0 when the query gives no cursor, no row, or
     * a missing column.
     */
    fun readAttachmentInfo(context: Context?, uri: Uri?): Attachment? {
        if (uri != null) {
            context?.contentResolver?.query(uri, null, null, null, null).let { cursor: Cursor? ->
                val nameIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME) ?: 0
                val sizeIndex = cursor?.getColumnIndex(OpenableColumns.SIZE) ?: 0

                // Only the first row is read; the name and size are taken only when a row exists
                // and the column index is not negative.
                val hasRow = cursor?.moveToFirst() == true

                val fileName: String? = if (hasRow && nameIndex >= 0) cursor?.getString(nameIndex) else null
                val fileSize: Long = if (hasRow && sizeIndex >= 0) cursor?.getLong(sizeIndex) ?: 0L else 0L
                cursor?.close()

                return Attachment().apply {
                    this.fileName = fileName
                    this.localPath = uri.toString()
                    this.fileSize = fileSize
                }
            }
        }
        return null
    }

    /**
     * With a null context, the callback runs at once with null. Otherwise Glide calls it later,
     * with JPEG bytes on success or with null on failure.
     */
    fun loadImageBytes(context: Context?, uri: Uri, callback: (ByteArray?) -> Unit) {
        if (context == null) {
            callback(null)
            return
        }

        Glide
                .with(context)
                .asBitmap()
                .load(uri)
                .override(1024, 1024)
                .fitCenter()
                .into(JpegBytesTarget(callback))
    }

    class JpegBytesTarget(private val callback: (ByteArray?) -> Unit) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            ByteArrayOutputStream().apply {
                // Encodes at JPEG quality 80, then hands the whole buffer to the callback.
                resource.compress(Bitmap.CompressFormat.JPEG, 80, this)
                callback(this.toByteArray())
            }
        }

        /**
         * The bytes were already passed on, so nothing is held that would need releasing.
         */
        override fun onLoadCleared(placeholder: Drawable?) = Unit

        override fun onLoadFailed(errorDrawable: Drawable?) {
            callback(null)
        }
    }
}
