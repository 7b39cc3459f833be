/*
 * Supplies reward categories to a list widget, one RewardCategoryView per row. setData replaces
 * the whole list, sorts it by tier, puts the optional rewards card first and then triggers a
 * redraw. getView binds each row with the shared showEntries flag and passes both click callbacks
 * on, so clicks reach the owner through those callbacks.
 */
package com.quasafen.android.rewards

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.quasafen.android.model.rewards.RewardCategory
import com.quasafen.android.model.rewards.RewardItem

internal class RewardCategoryAdapter(private val context: Context) : BaseAdapter() {

    var onItemClickListener: ((RewardItem) -> Unit)? = null
    var onButtonClickListener: ((Int, String?) -> Unit)? = null

    private val items = mutableListOf<RewardCategory>()
    private var showEntries = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = if (convertView == null) {
            RewardCategoryView(context)
        } else {
            // A recycled view is cast without a check, so this adapter must only receive views it
            // created itself.
            convertView as RewardCategoryView
        }
        view.bind(getItem(position), showEntries)
        // These can be assigned after bind because the row's click lambdas read these fields only
        // when a click happens.
        view.onItemClickListener = onItemClickListener
        view.onButtonClickListener = onButtonClickListener
        return view
    }

    /**
     * No row is clickable or selectable as a whole, so taps reach code only through the listeners
     * set inside each row.
     */
    override fun isEnabled(position: Int): Boolean = false

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): RewardCategory = items[position]

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setData(categories: List<RewardCategory>?, rewardsCard: RewardCategory?, showEntries: Boolean) {
        items.clear()
        this.showEntries = showEntries
        items.addAll(categories.orEmpty())
        // Sorting is ascending by tier and stable, so tiers [3, 1, 3, 2] become [1, 2, 3, 3], and
        // equal tiers keep their input order.
        if (items.size > 1) {
            items.sortWith { f, s ->
                compareValues(f.tier, s.tier)
            }
        }
        // The card is inserted after sorting, so it stays at position 0 whatever its tier is.
        if (rewardsCard != null) {
            items.add(0, rewardsCard)
        }
        notifyDataSetChanged()
    }
}
