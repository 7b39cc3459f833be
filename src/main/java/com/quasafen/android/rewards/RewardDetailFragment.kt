/*
 * Shows the details of one sweepstakes reward. newInstance stores the RewardItem in the arguments,
 * and onCreate keeps only its sweepsData. onViewCreated then fills the texts, loads the image and
 * makes the rules link open a WebViewFragment. If the item or its sweepsData is missing, nothing
 * is bound and the layout stays as inflated.
 */
package com.quasafen.android.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quasafen.android.Ids.ViewIds
import com.quasafen.android.R
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.WebViewFragment
import com.quasafen.android.homepage.DateUtils2
import com.quasafen.android.model.rewards.RewardItem
import com.quasafen.android.net.ImageLoader
import com.quasafen.android.net.SweepsRequest
import com.quasafen.android.widget.RPTextView
import com.squareup.picasso.Callback
import java.text.DecimalFormat

class RewardDetailFragment : BaseFragment2() {

    companion object {

        /**
         * The item travels in the arguments Bundle, so it is still available when the framework
         * recreates the fragment through its empty constructor.
         */
        fun newInstance(rewardItem: RewardItem): RewardDetailFragment {
            val args = Bundle().apply {
                putParcelable("reward_item", rewardItem)
            }
            return RewardDetailFragment().apply { arguments = args }
        }
    }

    private var rewardData: SweepsRequest.SweepsData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The name, entries, dates, texts and URLs shown later all come from sweepsData; no other
        // RewardItem field is read.
        rewardData = arguments?.getParcelable<RewardItem?>("reward_item")?.sweepsData
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sweeps_reward_detail, container, false)
    }

    override fun getTitleRes(): Int = R.string.sweepstakes

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rewardData?.let {
            requireView().findViewById<TextView>(ViewIds.rewardName).text = it.name

            val decimalFormat = DecimalFormat()
            decimalFormat.isGroupingUsed = true

            // The entries and closing date use the same string resources and grouping format as
            // the list rows, so both screens show the same text.
            requireView().findViewById<TextView>(ViewIds.rewardEntriesInfo).text = getString(R.string.sweeps_your_entries, it.yourEntries, decimalFormat.format(it.totalEntries))
            requireView().findViewById<TextView>(ViewIds.rewardDrawingInfo).text = getString(R.string.sweeps_closing_in, DateUtils2.formatDate(it.closingDate))

            requireView().findViewById<TextView>(ViewIds.rewardSubtitle).text = it.subtitle
            requireView().findViewById<TextView>(ViewIds.rewardDescription).text = it.description

            val imageUrl = it.imageUrl
            loadImage(imageUrl, requireView().findViewById<ImageView>(ViewIds.rewardImage))

            val rulesUrl = it.rulesUrl

            // The rules URL is captured when the view is bound and is passed unchanged to
            // WebViewFragment on each tap.
            requireView().findViewById<RPTextView>(ViewIds.rewardSweepsRules).setOnClickListener {
                openFragment2(WebViewFragment.newInstance(rulesUrl, getString(R.string.sweeps_rules)), true)
            }
        }
    }

    private fun loadImage(url: String?, image: ImageView) {
        // Loading is skipped, and no progress bar is shown, when the fragment has no activity or
        // the URL is null or empty.
        val context = activity ?: return
        if (url.isNullOrEmpty()) return

        // Both onSuccess and onError hide the progress bar, so it is cleared whether the image
        // loads or fails.
        showProgressBar()
        ImageLoader.with(context, rpApplication().imageCache)
                .load(url)
                .into(image, object : Callback {
                    override fun onSuccess() {
                        hideProgressBar()
                    }

                    override fun onError(e: Exception) {
                        hideProgressBar()
                    }
                })
    }
}
