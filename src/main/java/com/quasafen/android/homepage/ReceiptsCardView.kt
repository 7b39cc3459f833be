/*
 * Shows one receipts punch card with four punch slots, a points total, a state message and a
 * camera button. The layout is inflated in the constructor, and everything is bound from cardData
 * in onAttachedToWindow: updatePunches draws each punch and sets the message. The camera button
 * reports the card id and the first status-3 punch to onCameraClickListener.
 */
package com.quasafen.android.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quasafen.android.R
import com.quasafen.android.model.PunchModel
import com.quasafen.android.widget.RPImageButton

class ReceiptsCardView : FrameLayout {
    var cardData: PunchModel? = null
    var onCameraClickListener: ((punchCardId: Int, punchId: Int, lastItem: Boolean) -> Unit)? = null
    var onPunchClickListener: ((PunchModel.PunchEvent) -> Unit)? = null
    /**
     * Filled on attach, in slot order, from the four punch views in the layout. It stays null
     * until then, which makes updatePunches skip the images.
     */
    private var punchViews: List<ImageView?>? = null

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        inflate(context, R.layout.receipts_card, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val cardBackground = findViewById<ImageView>(R.id.cardBackground)
        cardBackground.clipToOutline = true
        // The order here fixes which punch index draws into which slot.
        punchViews = listOf(
            findViewById<ImageView>(R.id.punch1),
            findViewById<ImageView>(R.id.punch2),
            findViewById<ImageView>(R.id.punch3),
            findViewById<ImageView>(R.id.punch4)
        )
        updatePunches()

        val cameraButton = findViewById<RPImageButton>(R.id.cameraButton)
        cameraButton.setOnClickListener {
            val card = cardData
            val punch = nextEmptyPunch
            if (card != null && punch != null) {
                // lastItem is true when the next status-3 punch is the fourth punch. This expects
                // punches() to have at least four entries. Example: with statuses 1, 1, 3, 3, the
                // next punch is the third one, so lastItem is false.
                val lastItem = card.punches()[3]!!.punchId() == punch.punchId()
                if (onCameraClickListener != null) {
                    onCameraClickListener!!(card.id(), punch.punchId(), lastItem)
                }
            }
        }
    }

    private fun updatePunches() {
        val textView = findViewById<TextView>(R.id.pointsText)
        // Formats totalPoints() into the string resource. With no cardData, a null is passed as
        // the format argument.
        textView.text = resources.getString(R.string.total_points_x, cardData?.totalPoints())
        // `filled` counts punches with status 3, the same status that nextEmptyPunch and the
        // camera button look for.
        var filled = 0
        var pending = 0
        // Punch status codes: 3 empty, 5 pending, 4 free punch, 1 accepted
        for ((index, punch) in (cardData?.punches() ?: emptyArray<PunchModel.PunchEvent>()).withIndex()) {
            // Status 3, and any status matching no branch, keeps the empty-receipt drawable.
            var emptyPunch = R.drawable.ic_receipt_empty
            val status = punch!!.status()
            if (status == 3) {
                filled++
            } else if (status == 5) {
                pending++
                emptyPunch = R.drawable.ic_pending_receipt
            } else if (status == 4) {
                emptyPunch = R.drawable.ic_freepunch
            } else if (status == 1) {
                emptyPunch = R.drawable.ic_accepted_receipt
            }
            // getOrNull skips punches beyond the fourth slot, and also skips all slots before
            // punchViews is set.
            punchViews?.getOrNull(index)?.setImageResource(emptyPunch)
            // Only pending and accepted punches get a click handler. Any other status clears a
            // listener left from an earlier bind.
            if (status == 5 || status == 1) {
                punchViews?.getOrNull(index)?.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        if (onPunchClickListener != null) {
                            onPunchClickListener!!(punch)
                        }
                    }
                })
            } else {
                punchViews?.getOrNull(index)?.setOnClickListener(null)
            }
        }
        val cameraButton = findViewById<RPImageButton>(R.id.cameraButton)
        // The camera button is enabled only when at least one status-3 punch exists, so
        // nextEmptyPunch finds one when it is clicked.
        cameraButton.isEnabled = filled > 0
        // Example: statuses 1, 5, 3, 3 give filled 2 and pending 1, so the pending text is shown.
        // Four status-3 punches pick the empty text instead, whatever the pending count.
        var stringId = R.string.receipts_card_state_validated
        if (filled == 4) {
            stringId = R.string.receipts_card_state_empty
        } else if (pending != 0) {
            stringId = R.string.receipts_card_state_pending
        }
        val cardText = findViewById<TextView>(R.id.cardText)
        cardText.setText(stringId)
    }

    /**
     * Returns the first status-3 punch in array order, or null when there is no data or no such
     * punch.
     */
    private val nextEmptyPunch: PunchModel.PunchEvent?
        private get() {
            for (event in cardData?.punches() ?: emptyArray<PunchModel.PunchEvent>()) {
                if (event!!.status() == 3) {
                    return event
                }
            }
            return null
        }
}
