package com.quasafen.android.helpdesk

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.R
import com.quasafen.android.model.ticket.KeyValue
import com.quasafen.android.model.ticket.KeyValueList

/**
 * selectedValue is compared with item keys, not displayed values, and never changes after
 * construction.
 */
class SelectItemAdapter(context: Context, private var selectedData: KeyValueList?, private val selectedValue:String? )
    : RecyclerView.Adapter<SelectItemAdapter.SelectItemViewHolder?>() {

    class SelectItemViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) { }

    var onItemSelected: ((KeyValue?) -> Unit)? = null

    // Cached fonts so all bound rows don't re-resolve the typeface on
    // every bind.
    private val regularTypeface: Typeface? =
        ResourcesCompat.getFont(context, R.font.avenir_book)
    private val boldTypeface: Typeface? =
        ResourcesCompat.getFont(context, R.font.avenir_heavy)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectItemViewHolder {
        // Inflate the simple item layout used for each option.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.select_item_layout, parent, false)
        // The layout root must itself be a TextView; any other root makes this cast throw.
        return SelectItemViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: SelectItemViewHolder, position: Int) {
        // Not reached when selectedData or its values are null, because the item count is then 0.
        val keyValue = selectedData?.values?.get(position)
        holder.textView.setText(keyValue?.value)

        // Bold the text and show a check mark on the currently selected item.
        val isSelected = keyValue?.key != null && keyValue.key == selectedValue

        // Put the check mark on the right side of the row.
        val checkDrawable = if (isSelected) R.drawable.selected_check_mark else 0
        // Resource id 0 removes the right drawable, so a recycled row that was selected loses its
        // check mark.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkDrawable, 0)

        // Use the bold font for the selected row so the current value
        // stands out.
        val font = if (isSelected) boldTypeface else regularTypeface
        // Set on every bind so recycled rows go back to the regular font; a null font falls back
        // to the default typeface.
        holder.textView.typeface = font

        // Handle taps on individual options and notify the listener
        // via the callback.
        holder.textView.setOnClickListener {
            // Passes the bound item, which may be null; the highlighted row does not change here.
            onItemSelected?.invoke(keyValue)
        }
    }

    override fun getItemCount(): Int {
        // A null list or null values give an empty list rather than an error.
        return selectedData?.values?.size ?: 0
    }
}
