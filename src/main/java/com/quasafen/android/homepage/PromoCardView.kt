/*
 * Shows one promo card whose title, message, button text, status area and click action come from
 * cardData. The layout is inflated in the constructor, but the data is only bound in
 * onAttachedToWindow, so cardData must be set before the view is attached, and later changes show
 * only after it is attached again. The button's click target is chosen by status(). The delegate
 * is looked up at click time, so it may be set or replaced after binding.
 */
package com.quasafen.android.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.quasafen.android.R
import com.quasafen.android.model.PromoCard
import com.quasafen.android.widget.RPButton

class PromoCardView : FrameLayout {
    /**
     * Read both when the view is attached and again inside the click handlers, so a null value
     * gives empty texts and no status-specific branch.
     */
    var cardData: PromoCard? = null
    var promoCardDelegate: PromoCardDelegate? = null

    /**
     * Every constructor path inflates the layout immediately, so findViewById in
     * onAttachedToWindow can find the child views.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        inflate(context, R.layout.promo_card_layout, this)
    }

    /**
     * Runs again on each re-attach and rebinds everything from the current cardData. A status
     * matching none of the branches leaves the layout's default group visibility and title
     * drawable, and sets no button listener.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val cardTitle = findViewById<TextView>(R.id.promoCardTitle)
        cardTitle.text = cardData?.title()
        val cardMessage = findViewById<TextView>(R.id.promoCardMessage)
        cardMessage.text = cardData?.message()
        val cardButton = findViewById<RPButton>(R.id.promoCardButton)
        cardButton.text = cardData?.buttonText()
        // Status codes: 3 locked, 1 rewards, 2 Amazon, 5 refer, 4 offer
        if (cardData?.status() == 3) {
            // The sweeps check shows a pending icon when sweepsPending() is true, and a lock
            // otherwise.
            var drawable = 0
            if (cardData?.sweepsPending() == true) drawable =
                R.drawable.ic_settings_pending else drawable = R.drawable.ic_settings_lock
            val group = findViewById<Group>(R.id.promoStatusGroup)
            group!!.visibility = VISIBLE
            var check = findViewById<ImageView>(R.id.promoStatusSweepsCheck)
            check!!.setImageResource(drawable)
            check = findViewById(R.id.promoStatusRewardsCheck)
            // In this status the rewards check is always shown as locked.
            check!!.setImageResource(R.drawable.ic_settings_lock)
            val title1 = findViewById<TextView>(R.id.promoCardTitle)
            // Removes any compound drawable on the title so that only the status group is shown as
            // decoration.
            title1!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            val button = findViewById<RPButton>(R.id.promoCardButton)
            button!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (promoCardDelegate != null) {
                        promoCardDelegate!!.onLockedClick()
                    }
                }
            })
        } else if (cardData?.status() == 1) {
            val group = findViewById<Group>(R.id.promoStatusGroup)
            group!!.visibility = VISIBLE
            var check = findViewById<ImageView>(R.id.promoStatusSweepsCheck)
            check!!.setImageResource(R.drawable.ic_settings_check)
            // Example: with rewardsChecked() true, both checks show ic_settings_check. With false
            // or null, the rewards check stays locked.
            var rewardDrawable = R.drawable.ic_settings_lock
            if (cardData?.rewardsChecked() == true) {
                rewardDrawable = R.drawable.ic_settings_check
            }
            check = findViewById(R.id.promoStatusRewardsCheck)
            check!!.setImageResource(rewardDrawable)
            val title1 = findViewById<TextView>(R.id.promoCardTitle)
            title1!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            val button = findViewById<RPButton>(R.id.promoCardButton)
            button!!.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    if (promoCardDelegate != null) {
                        // cardData is read when the button is clicked, and 0 is passed when there
                        // is no data or no rewardId.
                        promoCardDelegate!!.onRewardsClick(cardData?.rewardId() ?: 0)
                    }
                }
            })
        } else if (cardData?.status() == 2) {
            val group = findViewById<Group>(R.id.promoStatusGroup)
            // These statuses hide the check group and instead put an icon above the title.
            group!!.visibility = GONE
            val title = findViewById<TextView>(R.id.promoCardTitle)
            title!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.promocard_amazon, 0, 0)
            val button = findViewById<RPButton>(R.id.promoCardButton)
            button!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (promoCardDelegate != null) {
                        promoCardDelegate!!.onAmazonClick()
                    }
                }
            })
        } else if (cardData?.status() == 5) {
            val group = findViewById<Group>(R.id.promoStatusGroup)
            group.visibility = GONE
            val title = findViewById<TextView>(R.id.promoCardTitle)
            title.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_refer, 0, 0)
            val button = findViewById<RPButton>(R.id.promoCardButton)
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (promoCardDelegate != null) {
                        promoCardDelegate!!.onReferClick()
                    }
                }
            })
        } else if (cardData?.status() == 4) {
            val group = findViewById<Group>(R.id.promoStatusGroup)
            group.visibility = GONE
            val title = findViewById<TextView>(R.id.promoCardTitle)
            title.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.promocard_generic, 0, 0)
            val button = findViewById<RPButton>(R.id.promoCardButton)
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (promoCardDelegate != null) {
                        // Either URL may be null; both are passed through unchanged for the
                        // delegate to handle.
                        promoCardDelegate!!.onOpenOffer(cardData?.offerUrl(), cardData?.offerFallbackUrl())
                    }
                }
            })
        }
    }

    /**
     * Each method matches one status branch, and a click calls it only while a delegate is set.
     */
    interface PromoCardDelegate {
        fun onLockedClick()
        fun onRewardsClick(punchCardId: Int)
        fun onOpenOffer(offerUrl: String?, fallbackUrl: String?)
        fun onAmazonClick()
        fun onReferClick()
    }
}
