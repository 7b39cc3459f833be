/*
 * Shows points history as a RecyclerView list in which a month header precedes each item whose
 * month differs from the one before. setItems stores the source list, and rebuildItems filters it
 * to earned (positive) or spent (negative) values, sorts newest first and fills displayRows with
 * header Strings and items. getItemViewType maps those rows to types 0 and 1. Binding styles each
 * value by mode and, for spent items carrying an activation key, shows an activate button that
 * passes the key to onActivateListener.
 */
package com.quasafen.android.rewards.points

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.R
import com.quasafen.android.model.points.PointItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PointsHistoryAdapter(private val context: android.content.Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Source list from setItems; the filtered and grouped rows are rebuilt from it on each mode
     * change.
     */
    private var items: List<PointItem> = mutableListOf()
    private val filteredItems = mutableListOf<PointItem>()
    private val displayRows = mutableListOf<Any>() // String month rows and PointItem item rows
    /**
     * Receives the item's activationKey when the button of an unactivated spent item is tapped.
     */
    var onActivateListener: ((String) -> Unit)? = null
    private var showEarned: Boolean = true
    /**
     * Locale.US gives English month names whatever the device locale is.
     */
    private val monthFormat = SimpleDateFormat("MMMM yyyy", Locale.US)
    private val dateFormat = SimpleDateFormat("MMMM d, yyyy", Locale.US)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.points_history_month_item, parent, false)
            // For a header, the root of the inflated layout is itself the TextView.
            MonthViewHolder(view as TextView)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.points_history_item, parent, false)
            ItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val month = displayRows[position] as String
                (holder as MonthViewHolder).textView.text = month
            }
            1 -> {
                val item = displayRows[position] as PointItem
                val holder = holder as ItemViewHolder
                holder.titleView.text = item.title
                holder.dateView.text = dateFormat.format(item.date)

                if (showEarned) {
                    // Earned values get an explicit plus sign, while spent values are negative, so
                    // toString already carries the minus: 50 shows "+50" and -50 shows "-50".
                    holder.valueView.text = "+${item.value}"
                    holder.valueView.setTextColor(
                        androidx.core.content.ContextCompat.getColor(context, R.color.c_2)
                    )
                } else {
                    holder.valueView.text = item.value.toString()
                    holder.valueView.setTextColor(
                        androidx.core.content.ContextCompat.getColor(context, R.color.c_15)
                    )
                }

                // Holders are recycled, so each branch sets visibility and either clears or sets
                // the click listener. Otherwise a stale listener could fire for another row.
                // INVISIBLE keeps the button's space so rows line up.
                if (showEarned || item.activationKey.isNullOrEmpty()) {
                    holder.buttonView.visibility = View.INVISIBLE
                    holder.buttonView.setOnClickListener(null)
                } else {
                    holder.buttonView.visibility = View.VISIBLE
                    if (item.isActivated) {
                        holder.buttonView.setTextColor(
                            androidx.core.content.ContextCompat.getColor(context, R.color.c_3)
                        )
                        holder.buttonView.setText(R.string.state_activated)
                        holder.buttonView.setOnClickListener(null)
                    } else {
                        holder.buttonView.setTextColor(
                            androidx.core.content.ContextCompat.getColorStateList(
                                context,
                                R.color.light_blue_selector
                            )
                        )
                        holder.buttonView.setText(R.string.state_activate)
                        holder.buttonView.setOnClickListener {
                            onActivateListener?.invoke(item.activationKey)
                        }
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any non-PointItem row is a month header String.
        return if (displayRows[position] is PointItem) 1 else 0
    }

    fun setItems(items: MutableList<PointItem>) {
        this.items = items
        // Reuses the current earned or spent mode.
        rebuildItems(showEarned)
    }

    fun rebuildItems(showEarned: Boolean) {
        this.showEarned = showEarned
        filteredItems.clear()
        displayRows.clear()

        val filtered = items.filter { item ->
            if (showEarned) item.value > 0 else item.value < 0
        }.sortedWith(compareByDescending { it.date })
        filteredItems.addAll(filtered)

        val calendar = Calendar.getInstance()
        // No key is negative for positive years, so the first item always gets a header.
        var lastMonth = -1
        for (item in filteredItems) {
            calendar.time = item.date
            // Year and month together, so the same month of different years gets its own header
            val month = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)
            if (lastMonth != month) {
                displayRows.add(monthFormat.format(item.date))
                lastMonth = month
            }
            displayRows.add(item)
        }
        // Every row may change, so the whole list is refreshed; an empty result leaves zero rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = displayRows.size

    class MonthViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.historyTitle)
        val valueView: TextView = view.findViewById(R.id.historyValue)
        val dateView: TextView = view.findViewById(R.id.historyDate)
        val buttonView: TextView = view.findViewById(R.id.historyButton)
    }

    companion object
}
