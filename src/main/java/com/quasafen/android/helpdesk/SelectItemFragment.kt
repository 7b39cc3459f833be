/*
 * Fragment that lets the user pick one entry from a list passed in its arguments. newInstance
 * stores the title resource, the items and the preselected key in a Bundle. onViewCreated reads
 * them to build a SelectItemAdapter and attaches it to the RecyclerView.
 */
package com.quasafen.android.helpdesk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.Ids
import com.quasafen.android.R
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.model.ticket.KeyValue
import com.quasafen.android.model.ticket.KeyValueList
import com.quasafen.android.util.DividerItemDecoration

/**
 * Shows a KeyValueList as a list, reports the tapped item through itemSelectedListener, then pops
 * the fragment manager's back stack.
 */
class SelectItemFragment: BaseFragment2() {
    private var adapter: SelectItemAdapter? = null
    /**
     * Kept only in memory, not in the arguments, so callers set it after newInstance. A fragment
     * recreated from its arguments alone starts with it null.
     */
    var itemSelectedListener: ((KeyValue?) -> Unit)? = null

    /**
     * Title resource from arguments, or 0 when there are no arguments.
     */
    override fun getTitleRes() = arguments?.getInt(TITLE_PARAM) ?: 0

    /**
     * Null when arguments are missing or the stored value isn't a KeyValueList.
     */
    private fun getItems() = arguments?.getSerializable(ITEMS_PARAM) as? KeyValueList
    private fun getSelectedItemKey() = arguments?.getString(SELECTED_ITEM_KEY)


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.select_item_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built only once, so returning to this fragment reuses the same adapter with its data. It
        // stays null when there is no context.
        if (adapter == null) {
            adapter = context?.let { SelectItemAdapter(it, getItems(), getSelectedItemKey()) }
        }
        requireView().findViewById<RecyclerView>(Ids.ViewIds.selectItemRecycler).apply {
            // The fragment's context is used here, not the RecyclerView's
            layoutManager = LinearLayoutManager(this@SelectItemFragment.context)
            addItemDecoration(DividerItemDecoration(this@SelectItemFragment.context, R.drawable.divider_default, 0))
            adapter = this@SelectItemFragment.adapter
        }

        // Taps that arrive while the fragment is being removed or has no activity are ignored. The
        // listener runs before the back stack is popped.
        adapter?.onItemSelected = {
            if (!isRemoving && activity != null) {
                itemSelectedListener?.invoke(it)
                fragmentManager?.popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        private const val TITLE_PARAM = "TITLE_PARAM"
        private const val ITEMS_PARAM = "ITEMS_PARAM"
        private const val SELECTED_ITEM_KEY = "SELECTED_ITEM_KEY"

        /**
         * items and selectedItemKey may be null; they are stored as given and read back by
         * getItems and getSelectedItemKey.
         */
        fun newInstance(titleRes: Int, items: KeyValueList?, selectedItemKey: String? = null): SelectItemFragment {
            val args = Bundle()
            args.putInt(TITLE_PARAM, titleRes)
            args.putSerializable(ITEMS_PARAM, items)
            args.putString(SELECTED_ITEM_KEY, selectedItemKey)

            val fragment = SelectItemFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
