package com.quasafen.android.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.quasafen.android.R
import com.quasafen.android.databinding.SweepsCardBackBinding
import com.quasafen.android.databinding.SweepsCardBinding
import com.quasafen.android.net.SweepsRequest
import com.quasafen.android.widget.FlipCardLayout

/**
 * The sweepstakes page: the front shows the user's entries and the drawing date, the back (the info
 * button flips to it, a tap flips back) the sweepstake's details and its rules. Like the other home
 * pages it binds in onAttachedToWindow, so the fields must be set before attach.
 */
class SweepsCardView(context: Context, attrs: AttributeSet? = null) : FlipCardLayout(context, attrs) {
    var cardData: SweepsRequest.SweepsData? = null
    var cardId = 0
    var validated = false
    var hasEmptyPunches = false
    var sweepsDelegate: SweepsCallbacks? = null

    private val front = SweepsCardBinding.inflate(LayoutInflater.from(context), this, true)
    private val back = SweepsCardBackBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        back.root.visibility = View.INVISIBLE
        front.infoButton.setOnClickListener { flipToBack() }
        back.root.setOnClickListener { flipToFront() }
    }

    override fun getFrontView(): View = front.root

    override fun getBackView(): View = back.root

    override fun onFlip() {
        front.root.visibility = View.VISIBLE
        back.root.visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val data = cardData
        front.sweepsDescription.text = data?.description
        front.entriesText.text = resources.getString(R.string.sweeps_your_entries, data?.yourEntries ?: 0, data?.totalEntries ?: 0)
        front.bottomText.text = if (data?.closingDate == null) null else resources.getString(R.string.sweeps_closing_in, data.closingDate)

        // Entries need a registered, validated account: until then the card offers registration.
        front.sweepsRegisterButton.setText(R.string.sweeps_register)
        front.sweepsRegisterButton.visibility = if (validated) View.GONE else View.VISIBLE
        front.sweepsRegisterButton.setOnClickListener { sweepsDelegate?.onRegisterClick() }
        // As on the older sweepstakes tile, the camera shows here only when no receipts card has
        // an empty punch left to fill.
        front.sweepsCameraButton.visibility = if (validated && !hasEmptyPunches) View.VISIBLE else View.GONE
        front.sweepsCameraButton.setOnClickListener { sweepsDelegate?.onLaunchCamera(cardId) }

        back.backTitle.text = data?.name
        back.backPoint1.text = data?.subtitle
        back.backPoint2.text = if (data?.currentPrize == null) null else resources.getString(R.string.sweeps_current_prize_text, data.currentPrize)
        back.backPoint3.text = front.entriesText.text
        back.backPoint4.text = front.bottomText.text
        back.sweepsRules.setText(R.string.sweeps_rules)
        back.sweepsRules.setOnClickListener { sweepsDelegate?.onRulesClick(cardData?.rulesUrl) }
    }

    interface SweepsCallbacks {
        fun onRegisterClick()
        fun onRulesClick(url: String?)
        fun onLaunchCamera(size: Int)
    }
}
