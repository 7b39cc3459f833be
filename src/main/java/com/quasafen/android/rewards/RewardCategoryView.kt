/*
 * Draws one reward category: a header, a tier image, detail rows, one row per reward and up to two
 * action buttons. bind rebuilds all dynamic content on every call, because the adapter reuses this
 * view for different categories. Reward rows respond to taps only when the category state is 1,
 * and they report the tapped RewardItem through onItemClickListener. Buttons report their
 * categoryId and value through onButtonClickListener.
 */
package com.quasafen.android.rewards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.quasafen.android.Ids.ViewIds
import com.quasafen.android.R
import com.quasafen.android.homepage.DateUtils2
import com.quasafen.android.model.rewards.RewardCategory
import com.quasafen.android.model.rewards.RewardItem
import java.text.DecimalFormat

internal class RewardCategoryView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    var onItemClickListener: ((RewardItem) -> Unit)? = null
    var onButtonClickListener: ((Int, String?) -> Unit)? = null

    /**
     * Indexed directly by category.tier, so only tiers 0 to 4 get a background; tier 5 or -1 sets
     * no image.
     */
    private val tierBackgrounds = listOf(
            R.drawable.bkg_rewards_tier1,
            R.drawable.bkg_rewards_tier2,
            R.drawable.bkg_rewards_tier3,
            R.drawable.bkg_rewards_tier4,
            R.drawable.bkg_rewards_tier5
    )

    init {
        inflate(context, R.layout.reward_category, this)
    }

    fun bind(category: RewardCategory, showEntries: Boolean) {
        // Both containers are emptied first, because a recycled view would otherwise keep the rows
        // from its previous category and add new ones below them.
        findViewById<LinearLayout>(ViewIds.detailsContainer).removeAllViews()
        findViewById<LinearLayout>(ViewIds.rewardsContainer).removeAllViews()

        findViewById<TextView>(ViewIds.categoryHeader).text = category.title
        if (category.tier >= 0 && category.tier < tierBackgrounds.size)
            findViewById<ImageView>(ViewIds.rewardCategoryImage).setImageResource(tierBackgrounds[category.tier])
        for (detail in category.details.orEmpty()) {
            // Types 3 and 4 keep this default icon; only type 2 switches to the pending icon.
            @DrawableRes var iconRes = R.drawable.ic_rewards_x

            when (detail.type) {
                2 -> iconRes = R.drawable.ic_rewards_pending_small
            }

            // Only detail types 2, 3 and 4 are shown; type 2 gets the pending icon
            if (detail.type == 2 || detail.type == 3 || detail.type == 4) {
                // Each detail row is inflated without a parent and then added to the details
                // container, so every row gets a fresh view.
                val detailView = inflate(context, R.layout.reward_category_detail, null)
                detailView.findViewById<TextView>(R.id.rewardCategoryDetailText).text = detail.text
                detailView.findViewById<ImageView>(R.id.rewardCategoryDetailImage).setImageResource(iconRes)
                findViewById<LinearLayout>(ViewIds.detailsContainer).addView(detailView)
            }
        }
        for (item in category.rewards.orEmpty()) {
            val itemView = inflate(context, R.layout.rewards_list_item, null)

            itemView.findViewById<TextView>(R.id.rewardTitle).text = item.name

            // There are three cases. Sweeps with showEntries gives two lines: the entries and then
            // the closing date. Sweeps without it gives the closing date only. Any other item
            // shows its point cost.
            val priceText = if (item.sweepsData != null) {
                if (showEntries) {
                    // DecimalFormat() uses the default locale, so with a US locale 12500 total
                    // entries are shown as "12,500".
                    val decimalFormat = DecimalFormat()
                    decimalFormat.isGroupingUsed = true
                    val yourEntries = resources?.getString(R.string.sweeps_your_entries, item.sweepsData.yourEntries, decimalFormat.format(item.sweepsData.totalEntries))
                    val closingDate = resources?.getString(R.string.sweeps_closing_in, DateUtils2.formatDate(item.sweepsData.closingDate))
                    yourEntries + "\n" + closingDate
                }
                else {
                    resources?.getString(R.string.sweeps_closing_in, DateUtils2.formatDate(item.sweepsData.closingDate))
                }
            } else {
                val decimalFormat = DecimalFormat()
                decimalFormat.isGroupingUsed = true
                resources?.getString(R.string.reward_points_x, decimalFormat.format(item.points))
            }

            itemView.findViewById<TextView>(R.id.rewardPrice).text = priceText

            // State 2 gets the pending icon and states 3 and 4 get the lock; any other state
            // passes 0, which shows no drawable.
            val icon = when (category.state) {
                2 -> R.drawable.ic_rewards_pending_large
                3,
                4 -> R.drawable.ic_rewards_lock
                else -> 0
            }

            itemView.findViewById<ImageView>(R.id.rewardLockIcon).setImageResource(icon)

            // Only state 1 enables the text and attaches a tap handler. The other states leave the
            // row without a listener, since each row is newly inflated and starts with none.
            if (category.state == 1) {
                itemView.findViewById<TextView>(R.id.rewardTitle).isEnabled = true
                itemView.findViewById<TextView>(R.id.rewardPrice).isEnabled = true
                itemView.setOnClickListener {
                    onItemClickListener?.invoke(item)
                }
            } else {
                itemView.findViewById<TextView>(R.id.rewardTitle).isEnabled = false
                itemView.findViewById<TextView>(R.id.rewardPrice).isEnabled = false
            }

            findViewById<LinearLayout>(ViewIds.rewardsContainer).addView(itemView)
        }

        val buttonsCount = category.buttons.orEmpty().size
        when {
            // With three or more buttons, only the first two are shown and the rest are ignored.
            buttonsCount > 1 -> {
                findViewById<TextView>(ViewIds.categoryButton1).apply {
                    visibility = View.VISIBLE
                }
                findViewById<TextView>(ViewIds.categoryButton2).apply {
                    visibility = View.VISIBLE
                }

                findViewById<TextView>(ViewIds.categoryButton1).text = category.buttons?.get(0)?.label
                findViewById<TextView>(ViewIds.categoryButton2).text = category.buttons?.get(1)?.label

                findViewById<TextView>(ViewIds.categoryButton1).setOnClickListener {
                    // A button with a null categoryId reports 0, and its value may be passed on as
                    // null.
                    onButtonClickListener?.invoke(category.buttons?.get(0)?.categoryId ?: 0, category.buttons?.get(0)?.value)
                }

                findViewById<TextView>(ViewIds.categoryButton2).setOnClickListener {
                    onButtonClickListener?.invoke(category.buttons?.get(1)?.categoryId ?: 0, category.buttons?.get(1)?.value)
                }
            }
            // A single button hides the second one, so a recycled view does not keep showing a
            // button from its previous category.
            buttonsCount == 1 -> {
                findViewById<TextView>(ViewIds.categoryButton1).apply {
                    visibility = View.VISIBLE
                }

                findViewById<TextView>(ViewIds.categoryButton2).visibility = View.GONE

                findViewById<TextView>(ViewIds.categoryButton1).text = category.buttons?.get(0)?.label

                findViewById<TextView>(ViewIds.categoryButton1).setOnClickListener {
                    onButtonClickListener?.invoke(category.buttons?.get(0)?.categoryId ?: 0, category.buttons?.get(0)?.value)
                }
            }
            else -> {
                // With no buttons, both are hidden. Any click listeners left over from an earlier
                // bind stay attached but cannot be reached while the buttons are gone.
                findViewById<TextView>(ViewIds.categoryButton1).visibility = View.GONE
                findViewById<TextView>(ViewIds.categoryButton2).visibility = View.GONE
            }
        }
    }
}
