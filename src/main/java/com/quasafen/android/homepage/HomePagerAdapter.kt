/*
 * Feeds the home screen pager with one page per item: an optional promo card first, then the punch
 * cards, each turned into a promo, receipts or sweeps view by its type() code. setCards rebuilds
 * the item list and tells the pager to refresh. The delegates, listeners and the validated and
 * sweepsEnabled flags are only read when a page is built, so they must be set first. Every sweeps
 * item shares the one SweepsCardView created in init.
 */
package com.quasafen.android.homepage

import android.content.Context
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import com.quasafen.android.model.PromoCard
import com.quasafen.android.model.PunchModel
import com.quasafen.android.net.SweepsRequest
import com.quasafen.android.widget.RecyclingPagerAdapter

/**
 * The two flags passed in here are kept as mutable state; their setters below change them later
 * without rebuilding the items.
 */
class HomePagerAdapter(context: Context?,
                       private var validated: Boolean,
                       private var sweepsEnabled: Boolean
) : RecyclingPagerAdapter<View>(context) {
    /**
     * Rebuilt only by setCards; its order is the page order, with the promo card, if any, at index
     * 0.
     */
    private val items: MutableList<HomeItem> = ArrayList()
    private var promoCardDelegate: PromoCardView.PromoCardDelegate? = null
    private var onCameraClickListener: ((punchCardId: Int, punchId: Int, lastItem: Boolean) -> Unit)? = null
    private var sweepsDelegate: SweepsCardView.SweepsCallbacks? = null
    private var onPunchClickListener: ((PunchModel.PunchEvent) -> Unit)? = null

    fun setPromoCardDelegate(delegate: PromoCardView.PromoCardDelegate?) {
        promoCardDelegate = delegate
    }

    fun setOnCameraClickListener(listener: ((punchCardId: Int, punchId: Int, lastItem: Boolean) -> Unit)?) {
        onCameraClickListener = listener
    }

    fun setSweepsDelegate(delegate: SweepsCardView.SweepsCallbacks?) {
        sweepsDelegate = delegate
    }

    fun setOnPunchClickListener(listener: ((PunchModel.PunchEvent) -> Unit)?) {
        onPunchClickListener = listener
    }

    /**
     * Chooses the view from item.type(), not from the Kotlin class, so the casts below are safe
     * casts and give a null cardData on a mismatch. A type code matching none of the three
     * branches returns null.
     */
    override fun createView(position: Int, v: View?): View? {
        val item: HomeItem = this.items.get(position)
        var view: View? = null
        if (item.type() == PunchModel.TYPE_PROMO) {
            val promoCard = PromoCardView(context)
            promoCard.cardData = item as? PromoCard
            promoCard.promoCardDelegate = promoCardDelegate
            view = promoCard
        } else if (item.type() == PunchModel.TYPE_RECEIPTS) {
            val receiptsCard = ReceiptsCardView(context)
            receiptsCard.cardData = item as? PunchModel
            receiptsCard.onCameraClickListener = onCameraClickListener
            receiptsCard.onPunchClickListener = onPunchClickListener
            view = receiptsCard
        } else if (item.type() == PunchModel.TYPE_SWEEPS) {
            // The same sweepsCard instance is reused, so its fields are overwritten each time a
            // sweeps page is built.
            sweepsCard.cardData = sweepsData
            sweepsCard.cardId =
                (item as? PunchModel)?.id() ?: 0
            sweepsCard.validated = validated
            // Evaluated against the whole current item list at the moment the page is built.
            sweepsCard.hasEmptyPunches = hasEmptyPunches()
            sweepsCard.sweepsDelegate = sweepsDelegate
            view = sweepsCard
        }
        return view
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Example: an active promo, sweeps disabled and three cards give four items, with the promo at
     * position 0. With sweeps enabled, the same input gives three items.
     */
    fun setCards(cards: Array<PunchModel>?, promoCard: PromoCard?, sweepsData: SweepsRequest.SweepsData?) {
        items.clear()
        if (promoCard != null && isPromoVisible(promoCard)) {
            items.add(0, promoCard)
        }
        if (cards != null) {
            items.addAll(listOf(*cards))
        }
        // Sweeps data is kept apart from the item list and only reaches the shared sweeps card in
        // createView.
        this.sweepsData = sweepsData
        notifyDataSetChanged()
    }

    private fun isPromoVisible(promoCard: PromoCard): Boolean {
        return promoCard.isActive() && !sweepsEnabled
    }

    /**
     * Returns true only when the value actually changes. The promo filter reads this flag only
     * inside setCards, so a caller must call setCards again for the promo to appear or disappear.
     */
    fun setSweepsEnabled(enabled: Boolean): Boolean {
        val sweepsVisiblityChanged = enabled != sweepsEnabled
        sweepsEnabled = enabled
        return sweepsVisiblityChanged
    }

    /**
     * Returns whether the flag changed. The new value reaches the sweeps card only the next time
     * createView builds it.
     */
    fun setValidated(validated: Boolean): Boolean {
        val validatedStatusChanged = validated != this.validated
        this.validated = validated
        return validatedStatusChanged
    }

    // Always recreate pages when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    private val sweepsCard: SweepsCardView
    private var sweepsData: SweepsRequest.SweepsData? = null

    /**
     * True when at least one receipts-type PunchModel reports a positive emptyPunchCount(). Items
     * of other types, and the promo card, are ignored.
     */
    private fun hasEmptyPunches(): Boolean {
        var totalEmpty = 0
        for (item in items) {
            if(item is PunchModel){
                if(item.type() == PunchModel.TYPE_RECEIPTS && item.emptyPunchCount() > 0){
                    totalEmpty++
                }
            }
        }
        return totalEmpty != 0
    }

    /**
     * Builds the single shared sweeps view as soon as the adapter is constructed, using the
     * context held by the base adapter.
     */
    init {
        sweepsCard = SweepsCardView(this.context)
    }
}
