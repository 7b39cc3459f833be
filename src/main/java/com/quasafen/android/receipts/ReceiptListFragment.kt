/*
 * Shows receipts in a RecyclerView split across three tabs, with sorting, filtering and a fast
 * scroller for alphabetical sorts. Receipt statistics arrive through a ReceiptsStatsRequest. The
 * result is cached in the fragment and fed to onRequestFinished, which rebuilds the
 * ReceiptListAdapter and wires up the list, item clicks and fast scroller. Tab selection sets the
 * adapter's list mode, sort buttons set its sort order and type, and a FilterChangedEvent from the
 * Otto bus sets the filter; each of these paths ends in applyFilter, which refreshes the adapter
 * and switches between the list and one of two empty states. Opening a receipt starts
 * ReceiptPreviewActivity, and an OK result from it requests fresh stats.
 */
package com.quasafen.android.receipts

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.R
import com.quasafen.android.RPApplication
import com.quasafen.android.events.FilterChangedEvent
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.model.ReceiptFilter
import com.quasafen.android.net.ReceiptsStatsRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.util.DialogUtils
import com.quasafen.android.util.DividerItemDecoration
import com.quasafen.android.widget.FastScroller
import com.quasafen.android.widget.FilterCompoundButton
import com.quasafen.android.widget.FontCompoundButton
import com.squareup.otto.Subscribe
import timber.log.Timber

class ReceiptListFragment : BaseFragment2(), RequestCallback<Array<ReceiptsStatsRequest.ReceiptStatsDataSet>> {
    /**
     * Rebuilt from scratch on every stats result, so list mode, filter and sort must be applied to
     * it again after each rebuild.
     */
    private var adapter: ReceiptListAdapter? = null
    /**
     * Last stats result, kept so that a recreated view reuses it instead of requesting again; it
     * is also handed to the filter screen.
     */
    private var statsResult: RequestResult<Array<ReceiptsStatsRequest.ReceiptStatsDataSet>>? = null
    /**
     * Filter from the latest FilterChangedEvent; only the valid tab applies it, while the other
     * tabs pass null and leave this value untouched.
     */
    private var filter: ReceiptFilter? = null
    /**
     * Sort button chosen last through applySortOption; cleared in onStop.
     */
    private var selectedSortView: View? = null
    private var layoutManager: LinearLayoutManager? = null
    // list mode of the selected tab: 3 valid, 2 processing, 5 invalid
    private var sortMode = 0
    /**
     * True when any data set in the last result has status 2; it keeps the processing info line
     * visible.
     */
    private var hasInvalidReceipts: Boolean = false

    override fun isCancelable(): Boolean {
        return false
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.receipt_list_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()

        rpActivity.currentFragmentCode = 6

        // Reapplies display settings to an already built adapter each time the fragment starts;
        // before the first result arrives, adapter is null and nothing happens.
        initAppData?.let { adapter?.setDisplaySettings(it.getDisplaySettings()) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutManager = LinearLayoutManager(requireActivity())
        layoutManager?.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.receiptRecyclerView).layoutManager = layoutManager

        // The dropdown and fast scroller start hidden; animateSortOptions and applySortOption show
        // them.
        requireView().findViewById<FrameLayout>(R.id.sortDropdown).visibility = View.GONE
        requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.GONE

        // With a cached result, the adapter is built synchronously here, before selectTab runs
        // below, so selectTab can set its list mode directly; otherwise adapter is null at
        // selectTab, and onRequestFinished later reads the sortMode that selectTab left.
        if (statsResult == null) {
            sendRequest(ReceiptsStatsRequest(getDeviceId(), true, rpApplication?.requestSubwayToken()), this)
        } else {
            onRequestFinished(statsResult!!)
        }

        val onSortClickListener = View.OnClickListener { v -> applySortOption(v) }
        for (id in SORT_OPTION_IDS) {
            view.findViewById<View>(id).setOnClickListener(onSortClickListener)
        }

        val iaData = initAppData
        if (iaData != null) {
            requireView().findViewById<TextView>(R.id.eReceiptsProcessingInfo).text = getString(R.string.e_receipts_processing_info, iaData.getEReceiptsProcessingTime())
        }

        // The flag set by newInstance(true) opens the invalid tab; with no arguments the valid tab
        // is used.
        if (arguments?.getBoolean(OPEN_INVALID_TAB) == true) {
            selectTab(R.id.tabInvalid)
        } else {
            selectTab(R.id.tabValid)
        }

        val tabClickListener = View.OnClickListener { v -> selectTab(v.id) }
        requireView().findViewById<TextView>(R.id.tabValid)!!.setOnClickListener(tabClickListener)
        requireView().findViewById<TextView>(R.id.tabProcessing)!!.setOnClickListener(tabClickListener)
        requireView().findViewById<TextView>(R.id.tabInvalid)!!.setOnClickListener(tabClickListener)

        // Tapping the dimmed backdrop closes the sort options.
        requireView().findViewById<View>(R.id.sortOptionsBackground).setOnClickListener {
            animateSortOptions(false)
        }

        requireView().findViewById<ImageView>(R.id.headerFilterButton).setOnClickListener {
            showFilterScreen()
        }
        requireView().findViewById<TextView>(R.id.emptyListFilterButton).setOnClickListener {
            showFilterScreen()
        }
    }

    override fun onRequestFinished(result: RequestResult<Array<ReceiptsStatsRequest.ReceiptStatsDataSet>>?) {
        // The result is dropped without updating statsResult when there is no activity, no init
        // data, or the fragment is being removed.
        val activity = rpActivity ?: return
        val iaData = initAppData ?: return

        if (isRemoving) {
            return
        }

        val dataSet: Array<ReceiptsStatsRequest.ReceiptStatsDataSet>?
        statsResult = result
        dataSet = statsResult?.getData()

        // A null data set counts as having no status-2 entries.
        hasInvalidReceipts = dataSet?.any { d -> d.getStatus() == 2 } ?: false

        // Any exception during setup is logged and reported with a toast, leaving the list in
        // whatever state it had reached.
        try {
            // initialize list Adapter
            adapter = ReceiptListAdapter(activity, dataSet)
            // The new adapter gets the current tab's mode and the stored filter before it is
            // attached to the RecyclerView.
            adapter?.setListMode(sortMode)
            applyFilter(filter)

            requireView().findViewById<RecyclerView>(R.id.receiptRecyclerView).adapter = adapter
            requireView().findViewById<FastScroller>(R.id.fastScroll).setOnIndexSelectedListener(object : FastScroller.OnIndexSelectedListener {
                override fun onIndexSelected(index: String?) {
                    // -1 means the adapter has no position for the chosen index, so the list does
                    // not move.
                    val position = adapter?.getPositionForIndex(index) ?: -1
                    if (position != -1) {
                        if (layoutManager != null) {
                            layoutManager!!.scrollToPositionWithOffset(position, 0)
                        }
                    }
                }
            })

            // Each item view is expected to carry its ReceiptStatsDataSet under R.id.tag_object,
            // which is read back and copied into the preview extras.
            adapter?.setOnItemClickListener(View.OnClickListener { v ->
                if (isRemoving) {
                    return@OnClickListener
                }

                val stats = v.getTag(R.id.tag_object) as ReceiptsStatsRequest.ReceiptStatsDataSet
                val args = ReceiptPreviewActivity.createExtras(
                        stats.getReceiptId(), stats.getStatus(), stats.getDisplayName(activity),
                        stats.getImageUrl(), stats.getTotal(), stats.getCurrency(), stats.getDate(), stats.getStoreName(), stats.getStatusMessage())
                val intent = Intent(rpActivity, ReceiptPreviewActivity::class.java)
                intent.putExtras(args)
                // Request code 8 is matched in onActivityResult to refresh the stats.
                startActivityForResult(intent, 8)
            })

            adapter?.setDisplaySettings(iaData.getDisplaySettings())
            requireView().findViewById<FastScroller>(R.id.fastScroll).setIndexView(requireView().findViewById(R.id.selectedIndex))

            val divider = DividerItemDecoration(activity, R.drawable.divider_default, R.drawable.divider_category)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.receiptRecyclerView)
            // The adapter is rebuilt on every refresh, but the decoration stays on the
            // RecyclerView, so it is added only when no DividerItemDecoration is present yet;
            // otherwise the dividers would stack.
            if ((0 until recyclerView.itemDecorationCount).none { recyclerView.getItemDecorationAt(it) is DividerItemDecoration }) {
                recyclerView.addItemDecoration(divider)
            }

            if (rpApplication != null) {
                rpApplication!!.setReceiptStats(dataSet)
            }

            // Every result resets the sort to new-to-old, which also reapplies the filter and
            // scrolls to the top.
            applySortOption(requireView().findViewById<FilterCompoundButton>(R.id.receiptListSortNewToOld))
            updateHeaderAndCount()

        } catch (e: Exception) {
            e.printStackTrace()
            showToastRes(R.string.unable_to_finish)
        }
    }

    /**
     * Enables the sort header and filter button only when the mode is neither 5 nor 2, the adapter
     * exists, and it either shows items or a filter is set. For example, mode 3 with zero filtered
     * items and no filter disables sorting and hides the filter button. It then rewrites the count
     * text and the processing info line.
     */
    private fun updateHeaderAndCount() {
        // sorting is not offered on the processing and invalid tabs
        val valid = sortMode != 5 && sortMode != 2
                && adapter != null && (adapter!!.getFilteredCount() != 0 || filter != null)

        val filterButtonVisibility: Int
        if (valid) {
            requireView().findViewById<TextView>(R.id.receiptSortButton).isEnabled = true
            requireView().findViewById<ImageView>(R.id.receiptSortArrow).isEnabled = true
            // A translationY of 0 means the options are fully open, so a tap closes them; any
            // other offset opens them.
            requireView().findViewById<LinearLayout>(R.id.receiptListHeader).setOnClickListener {
                animateSortOptions(requireView().findViewById<LinearLayout>(R.id.sortOptionsContainer).translationY != 0.0f)
            }
            filterButtonVisibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.receiptSortButton).isEnabled = false
            requireView().findViewById<ImageView>(R.id.receiptSortArrow).isEnabled = false
            filterButtonVisibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.headerFilterButton).visibility = filterButtonVisibility

        val count = adapter?.getFilteredCount() ?: 0
        // The singular string is used only for exactly 1: "1 receipt", but "0 receipts" and "7
        // receipts".
        val newTxt = StringBuilder().append(count.toString()).append(" ").append(getString(if (count == 1) R.string.receipt else R.string.receipts)).toString()
        requireView().findViewById<TextView>(R.id.receiptListCount).text = newTxt

        updateProcessingInfo()
    }

    private fun updateProcessingInfo() {

        val iaData = initAppData ?: return
        val v = requireView().findViewById<TextView>(R.id.eReceiptsProcessingInfo);

        // Shown when e-receipts are enabled and connected, some are pending, or the result had
        // status-2 entries, but hidden whenever the invalid tab is selected.
        v.visibility = if ((iaData.isEReceiptsEnabled() && iaData.isEReceiptsConnected()) || iaData.hasEReceiptsPending() || hasInvalidReceipts)
            if (requireView().findViewById<TextView>(R.id.tabInvalid).isSelected) View.GONE else View.VISIBLE else View.GONE
    }

    /**
     * Sets the application's filter type to 3, then opens the filter screen as an overlay with the
     * cached stats and the current filter.
     */
    private fun showFilterScreen() {
        val application = context?.applicationContext
        if (application is RPApplication) {
            application.getFilterSettings().setFilterType(3)
        }
        openFragmentInContainer(ReceiptFilterFragment.newInstance(statsResult, filter), true, false, RPActivity.CONTAINER_OVERLAY)
    }

    /**
     * Deselects all three tabs, then selects the view with the given id; only the three tab ids
     * change the mode.
     */
    private fun selectTab(id: Int) {
        requireView().findViewById<TextView>(R.id.tabProcessing).isSelected = false
        requireView().findViewById<TextView>(R.id.tabInvalid).isSelected = false
        requireView().findViewById<TextView>(R.id.tabValid).isSelected = false
        view?.findViewById<View>(id)?.isSelected = true

        if (id == R.id.tabValid) {
            requireView().findViewById<ImageView>(R.id.headerFilterButton).visibility = View.VISIBLE
            sortMode = 3
            // On the valid tab, the stored filter is reapplied, and if a sort was chosen since the
            // last onStop, its label is restored, along with the fast scroller for A to Z or Z to
            // A.
            var tabFilter = filter
            if (selectedSortView != null) {
                var selectedSortOption = selectedSortView as? FontCompoundButton
                requireView().findViewById<TextView>(R.id.receiptSortButton).text = selectedSortOption?.text
                if (selectedSortView?.id == R.id.receiptListSortZToA || selectedSortView?.id == R.id.receiptListSortAToZ) {
                    requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.VISIBLE
                }
            }
            if (adapter != null) {
                adapter!!.setListMode(sortMode)
                applyFilter(tabFilter)
            }

        } else if (id == R.id.tabInvalid) {
            requireView().findViewById<ImageView>(R.id.headerFilterButton).visibility = View.GONE
            sortMode = 5
            // The invalid and processing tabs close the dropdown, drop the header's toggle
            // listener and show the new-to-old label; only updateHeaderAndCount on the valid tab
            // sets the toggle again.
            animateSortOptions(false)
            requireView().findViewById<LinearLayout>(R.id.receiptListHeader).setOnClickListener(null)
            requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.receiptSortButton).setText(R.string.receipt_list_sort_new_to_old)

            if (adapter != null) {
                adapter!!.setListMode(sortMode)
                // A null filter shows every entry of this mode without clearing the stored filter.
                applyFilter(null)
            }

        } else if (id == R.id.tabProcessing) {
            requireView().findViewById<ImageView>(R.id.headerFilterButton).visibility = View.GONE
            sortMode = 2
            animateSortOptions(false)
            requireView().findViewById<LinearLayout>(R.id.receiptListHeader).setOnClickListener(null)
            requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.receiptSortButton).setText(R.string.receipt_list_sort_new_to_old)

            if (adapter != null) {
                adapter!!.setListMode(sortMode)
                applyFilter(null)
            }
        }
        updateHeaderAndCount()
    }

    /**
     * Unchecks every sort button, then checks and bolds the tapped one and remembers it. It maps
     * the button to an adapter sort order and type: NewToOld is order 0 type 1, OldToNew 1/1, AToZ
     * 0/0, ZToA 1/0, CheapToPricey 0/2, PriceyToCheap 1/2. The fast scroller shows only for the
     * two type-0 sorts.
     */
    private fun applySortOption(view: View) {
        // Returns early when the fragment's view has already been destroyed.
        if (this.view == null) {
            return
        }

        for (id in SORT_OPTION_IDS) {
            val sortButton = this.view?.findViewById<View>(id) as? FontCompoundButton
            sortButton?.typeface = Typeface.DEFAULT
            sortButton?.isChecked = false
        }

        (view as FontCompoundButton).typeface = Typeface.DEFAULT_BOLD
        view.isChecked = true

        selectedSortView = view

        when (view.id) {
            R.id.receiptListSortNewToOld -> {
                adapter?.setSortOrder(0)
                adapter?.setSortType(1)
                requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.GONE
            }
            R.id.receiptListSortOldToNew -> {
                adapter?.setSortOrder(1)
                adapter?.setSortType(1)
                requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.GONE
            }
            R.id.receiptListSortAToZ -> {
                adapter?.setSortOrder(0)
                adapter?.setSortType(0)
                requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.VISIBLE
            }
            R.id.receiptListSortZToA -> {
                adapter?.setSortOrder(1)
                adapter?.setSortType(0)
                requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.VISIBLE
            }
            R.id.receiptListSortCheapToPricey -> {
                adapter?.setSortOrder(0)
                adapter?.setSortType(2)
                requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.GONE
            }
            R.id.receiptListSortPriceyToCheap -> {
                adapter?.setSortOrder(1)
                adapter?.setSortType(2)
                requireView().findViewById<FastScroller>(R.id.fastScroll).visibility = View.GONE
            }
        }

        // Reapplying the filter refreshes the adapter in the new order before the list returns to
        // the top.
        applyFilter(filter)
        requireView().findViewById<TextView>(R.id.receiptSortButton).text = (view as TextView).text.toString()
        layoutManager?.scrollToPositionWithOffset(0, 0)
        // The dropdown closes 500 ms after the choice instead of at once.
        requireView().findViewById<LinearLayout>(R.id.sortOptionsContainer).postDelayed({ animateSortOptions(false) }, 500)
    }

    /**
     * Slides the options container between -height (hidden above) and 0 over 400 ms, flips the
     * arrow through scaleY and fades the backdrop in or out.
     */
    private fun animateSortOptions(open: Boolean) {
        if (view == null) {
            return
        }

        // Height is measured on each call, so the hidden offset follows the container's current
        // content.
        val height = DialogUtils.measureView(requireView().findViewById<LinearLayout>(R.id.sortOptionsContainer)).y
        if (open) {
            requireView().findViewById<FrameLayout>(R.id.sortDropdown).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.sortOptionsContainer).translationY = -height.toFloat()
            requireView().findViewById<LinearLayout>(R.id.sortOptionsContainer).animate().translationY(0.0f).setDuration(400).start()
            requireView().findViewById<ImageView>(R.id.receiptSortArrow).animate().scaleY(-1.0f).setDuration(400).start()
            requireView().findViewById<View>(R.id.sortOptionsBackground).alpha = 0.0f
            // ViewPropertyAnimator keeps the listener from a previous close, and that listener's
            // onAnimationEnd would hide the dropdown when this opening fade ends, so it is cleared
            // here.
            requireView().findViewById<View>(R.id.sortOptionsBackground).animate().setListener(null).alpha(1f).setDuration(400).start()

        } else {
            requireView().findViewById<LinearLayout>(R.id.sortOptionsContainer).animate().translationY(-height.toFloat()).setDuration(400).start()
            requireView().findViewById<ImageView>(R.id.receiptSortArrow).animate().scaleY(1.0f).setDuration(400).start()
            requireView().findViewById<View>(R.id.sortOptionsBackground).animate().alpha(0.0f).setDuration(400).setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The view can be gone by the time the 400 ms fade ends.
                    if (view != null) {
                        requireView().findViewById<FrameLayout>(R.id.sortDropdown).visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            }).start()
        }
    }

    /**
     * Called by the Otto bus for each posted FilterChangedEvent while this fragment is registered;
     * the new filter is stored and applied at once.
     */
    @Subscribe
    fun onFilterSettingsChanged(event: FilterChangedEvent) {
        filter = event.getFilter()
        applyFilter(filter)
    }

    /**
     * defaultList holds the current mode's entries with no filter, which lets the empty state and
     * the filter button tell "no receipts at all" apart from "all filtered out".
     */
    private fun applyFilter(receiptFilter: ReceiptFilter?) {
        val defaultList = ReceiptListAdapter.filterReceipts(statsResult?.getData(), null, sortMode)
        if (adapter != null) {
            adapter!!.setFilter(receiptFilter)
        }
        if (adapter != null) {
            adapter!!.refresh()
        }
        // count is null only when there is no adapter, and in that case the empty container stays
        // hidden.
        val count = adapter?.getFilteredCount()
        val newTxt = StringBuilder().append(count.toString()).append(" ").append(getString(if (count == 1) R.string.receipt else R.string.receipts)).toString()
        requireView().findViewById<TextView>(R.id.receiptListCount).text = newTxt

        // if no receipts: 2 options
        // 1. completely no receipts: show full screen "get started" view
        // 2. no receipts because of filter(they are there alright): show zero results by filter view
        if (count == null || count != 0) {
            requireView().findViewById<LinearLayout>(R.id.receiptListEmptyContainer).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.receiptListEmptyContainer).visibility = View.VISIBLE

            if (defaultList.isEmpty()) {
                // completely no receipts
                (requireView().findViewById<TextView>(R.id.receiptListEmptyHeader)).setText(R.string.receipt_list_empty_title)

                if (initAppData?.areAdsEnabled() == true) {
                    (requireView().findViewById<TextView>(R.id.receiptListEmptyMessage)).setText(R.string.receipt_list_empty_message)
                } else {
                    (requireView().findViewById<TextView>(R.id.receiptListEmptyMessage)).setText(R.string.receipt_list_empty_message_ad_disabled)
                }

                requireView().findViewById<TextView>(R.id.emptyListFilterButton).visibility = View.GONE
            } else {
                // no receipts because of filter
                (requireView().findViewById<TextView>(R.id.receiptListEmptyHeader)).setText(R.string.receipt_list_empty_because_of_filter_title)
                (requireView().findViewById<TextView>(R.id.receiptListEmptyMessage)).setText(R.string.receipt_list_empty_because_of_filter_message)
                requireView().findViewById<TextView>(R.id.emptyListFilterButton).visibility = View.VISIBLE
            }
        }

        // The filter button looks active only when it is visible and the filter changes the count.
        // For example, 12 entries in this mode filtered down to 4 activate it, while a filter that
        // keeps all 12 does not.
        requireView().findViewById<ImageView>(R.id.headerFilterButton).isActivated = requireView().findViewById<ImageView>(R.id.headerFilterButton).visibility == View.VISIBLE && adapter?.getFilteredCount() != defaultList.size
    }

    override fun onStop() {
        super.onStop()
        // With no remembered sort, a later selection of the valid tab skips restoring the sort
        // label until a sort is applied again.
        selectedSortView = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Matches the request code used when opening ReceiptPreviewActivity; the new result comes
        // back through onRequestFinished, which rebuilds the adapter.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            Timber.d("Refresh receipt stats")
            sendRequest(ReceiptsStatsRequest(getDeviceId(), true, rpApplication?.requestSubwayToken()), this)
        }
    }

    companion object {
        fun newInstance(): ReceiptListFragment {
            val fragment = ReceiptListFragment()
            return fragment
        }

        /**
         * onViewCreated reads this flag to choose the initial tab.
         */
        fun newInstance(openInvalidTab: Boolean): ReceiptListFragment {
            val fragment = ReceiptListFragment()
            val bundle = Bundle()
            bundle.putBoolean(OPEN_INVALID_TAB, openInvalidTab)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Every sort button gets the same click listener and is reset to unchecked plain text
         * before one is chosen.
         */
        private val SORT_OPTION_IDS = intArrayOf(
                R.id.receiptListSortAToZ,
                R.id.receiptListSortZToA,
                R.id.receiptListSortNewToOld,
                R.id.receiptListSortOldToNew,
                R.id.receiptListSortCheapToPricey,
                R.id.receiptListSortPriceyToCheap)

        private val OPEN_INVALID_TAB = "OPEN_INVALID_TAB"
    }
}
