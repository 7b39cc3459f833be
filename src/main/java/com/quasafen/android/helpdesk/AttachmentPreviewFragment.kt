/*
 * Shows one attachment image full size, using the attachment's name as the screen title and as the
 * image's content description. newInstance packs the name, the path and a local-file flag into the
 * arguments bundle. onViewCreated reads them back and has Glide load either a local Uri or a
 * remote path into attachmentImageView. For remote paths a progress bar is shown before the
 * request and hidden when Glide reports either success or failure.
 */
package com.quasafen.android.helpdesk

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quasafen.android.R
import com.quasafen.android.fragment.BaseFragment2

class AttachmentPreviewFragment : BaseFragment2() {

    /**
     * The title comes from displayName, so it falls back to "Attachment" when no name was passed.
     */
    override fun getTitle(): CharSequence = displayName

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.attachment_preview_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no path argument or no attached context, no image is loaded, but setupViews below
        // still runs, so the content description is set either way.
        arguments?.getString(PATH_PARAM)?.let { path ->
            val context = context ?: return@let

            // When IS_FILE is true, the path is a Uri string and is parsed before loading.
            // Otherwise the string goes to Glide unchanged, and only this branch shows progress.
            if (arguments?.getBoolean(IS_FILE) == true) {
                Glide
                        .with(context)
                        .load(Uri.parse(path))
                        .fitCenter()
                        .into(requireView().findViewById<ImageView>(R.id.attachmentImageView))

            } else {
                showProgressBar()

                Glide
                        .with(context)
                        .load(path)
                        .fitCenter()
                        .listener(object: RequestListener<Drawable> {
                            // Returning false lets Glide still place the drawable into the
                            // ImageView; the listener only hides the progress bar.
                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                hideProgressBar()
                                return false
                            }

                            // Returning false keeps Glide's normal failure handling on the target,
                            // so the listener does nothing beyond hiding the progress bar.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                hideProgressBar()
                                return false
                            }
                        })
                        .into(requireView().findViewById<ImageView>(R.id.attachmentImageView))
            }
        }
        setupViews()
    }

    /**
     * The image is described by the attachment's name (read out by screen readers).
     */
    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.attachmentImageView).contentDescription = displayName
    }

    /**
     * Falls back to "Attachment" when the name argument is absent, including when newInstance was
     * given a null name.
     */
    private val displayName: String
        get() = arguments?.getString(NAME_PARAM) ?: "Attachment"

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val NAME_PARAM = "NAME_PARAM"
        const val PATH_PARAM = "PATH_PARAM"
        const val IS_FILE = "IS_FILE"

        /**
         * name and path may be null. They are stored as null and read back as null, which
         * displayName and onViewCreated both handle.
         */
        fun newInstance(name: String?, path: String?, isFile: Boolean): AttachmentPreviewFragment =
                AttachmentPreviewFragment().apply {
                    arguments = Bundle().apply {
                        putString(NAME_PARAM, name)
                        putString(PATH_PARAM, path)
                        putBoolean(IS_FILE, isFile)
                    }
                }
    }
}
