/*
 * Gson model of one ticket comment whose HTML body formatBody turns into styled text. The HTML is
 * parsed once, and a tag handler numbers each ordered list's items when its closing tag arrives.
 * Remaining bullet spans are then swapped for CircleBulletSpan, and the result is cached for all
 * later calls.
 */
package com.quasafen.android.model.ticket

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan
import androidx.core.text.HtmlCompat
import com.google.gson.annotations.SerializedName
import com.quasafen.android.util.CircleBulletSpan
import org.xml.sax.XMLReader
import java.util.Date

class TicketComment {
    @SerializedName("CommentHeader")
    var header: String? = null
        private set

    @SerializedName("Comment")
    var text: String? = null

    /**
     * Filled by the first formatBody call; later calls return it even when they pass different
     * sizes.
     */
    private var formattedBody: SpannableString? = null

    @SerializedName("CommentHtmlBody")
    private var htmlBody: String? = null

    @SerializedName("CommentDateString")
    var date: Date? = null
        private set

    @SerializedName("IsUserMessage")
    var isUserMessage: Boolean? = null
        private set

    @SerializedName("Attachments")
    var attachments: MutableList<Attachment>? = null

    fun formatBody(bulletSize: Int, bulletGapWidth: Int, orderedListOffset: Int): SpannableString {
        if (formattedBody == null) {
            // Captured by the tag handler: the output length at an opening <ol> marks where that
            // list's items begin.
            var listStart = -1

            // A null body parses as empty text, giving an empty result.
            val html = if (htmlBody != null) htmlBody!! else ""
            val replaced = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, object : Html.TagHandler {
                override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
                    if (tag == "ol") {
                        if (opening) {
                            listStart = output!!.length
                        } else {
                            // By the closing tag the list's items have ended and carry their
                            // bullet spans, so they can be numbered now.
                            numberOrderedItems(output!!, listStart, orderedListOffset)
                        }
                    }
                }
            })

            val spannableBody = SpannableStringBuilder(replaced.trim())

            // Bullet spans left here belong to lists outside <ol>, because numberOrderedItems
            // removed the ordered ones.
            val spans = spannableBody.getSpans(0, spannableBody.length, BulletSpan::class.java)
            for (span in spans) {
                spannableBody.setSpan(CircleBulletSpan(bulletSize, Color.BLACK, bulletGapWidth, orderedListOffset),
                    spannableBody.getSpanStart(span), spannableBody.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableBody.removeSpan(span)
            }

            // Copied into an immutable SpannableString before caching.
            formattedBody = SpannableString(spannableBody)
        }

        return formattedBody!!
    }

    /**
     * Example: an <ol> with items "a" and "b" becomes "1. a" and "2. b", each indented by
     * orderedListOffset. Span starts are read fresh on each pass because every insert shifts the
     * text after it.
     */
    private fun numberOrderedItems(output: Editable, listStart: Int, orderedListOffset: Int) {
        val spans = output.getSpans(listStart, output.length, BulletSpan::class.java)
        var itemNumber = 1

        for (span in spans) {
            val spanStart = output.getSpanStart(span)
            output.insert(spanStart, "$itemNumber. ")
            // The margin span starts at the pre-insert position, so it also covers the inserted
            // number.
            output.setSpan(LeadingMarginSpan.Standard(orderedListOffset), spanStart, output.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            output.removeSpan(span)
            itemNumber++
        }
    }
}
