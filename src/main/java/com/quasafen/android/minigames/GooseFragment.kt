/*
 * Shows four animated geese, lets the player tap one, then reveals the points already held by the
 * base class. onViewCreated gives each goose a stopped default GIF that starts after its own
 * random delay, and ties each image to the points text at the same index. The first tap calls
 * showResult, which drops every click listener and swaps in the two-part unselected and selected
 * animations. When the title's fade-out ends, showResult reveals the buttons and sends the token
 * request. Chained GIF swaps check isResumed before loading the next drawable.
 */
package com.quasafen.android.minigames

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quasafen.android.Ids
import com.quasafen.android.R
import com.quasafen.android.model.minigames.GameData
import logging.core.Logger2
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable
import kotlin.random.Random

class GooseFragment : MiniGameFragment() {

    private var gooseImages: List<ImageView>? = null
    private var gooseTexts: List<TextView>? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.minigame_goose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gooseImages = arrayListOf(
            requireView().findViewById(Ids.ViewIds.goose1),
            requireView().findViewById(Ids.ViewIds.goose2),
            requireView().findViewById(Ids.ViewIds.goose3),
            requireView().findViewById(Ids.ViewIds.goose4),
        )

        gooseTexts = arrayListOf(
            requireView().findViewById(Ids.ViewIds.goosePointsText1),
            requireView().findViewById(Ids.ViewIds.goosePointsText2),
            requireView().findViewById(Ids.ViewIds.goosePointsText3),
            requireView().findViewById(Ids.ViewIds.goosePointsText4),
        )

        // Each goose gets its own GifDrawable, stopped right away and started after a random 0 to
        // 2999 ms delay, so the geese do not move in step.
        gooseImages?.forEachIndexed { index, imageView ->
            val gif = GifDrawable.createFromResource(resources, R.drawable.anim_goose_default)
            gif?.stop()

            imageView.setImageDrawable(gif)
            startGifDelayed(gif)

            (gooseTexts ?: listOf())[index].apply {
                imageView.setOnClickListener {
                    Logger2.debug("Goose #$index selected")
                    showResult(it as? ImageView, this)
                }
            }
        }
    }

    private fun startGifDelayed(gif: GifDrawable?) {
        // A null GIF is skipped and nothing is posted.
        gif?.apply {
            Handler().postDelayed(GifStartRunnable(this), Random.nextLong(3000))
        }
    }

    /**
     * Runs once per game because every goose loses its click listener first. The points shown come
     * from points_, so they are the same whichever goose is picked.
     */
    private fun showResult(imageView: ImageView?, textView: TextView?) {
        imageView?.bringToFront()

        gooseImages?.forEach { otherImageView ->
            otherImageView.setOnClickListener(null)

            if (otherImageView != imageView) {
                // Each other goose starts after its own 0 to 999 ms delay; the isResumed checks
                // skip the swap if the fragment has left the resumed state by then.
                Handler().postDelayed({
                    if (isResumed) {
                        val gif = GifDrawable.createFromResource(resources, R.drawable.anim_unselected_1)
                        // Played a single time, after which the listener swaps in the second
                        // unselected GIF.
                        gif?.setLoopCount(1)
                        gif?.addAnimationListener(object : AnimationListener {
                            override fun onAnimationCompleted(loopNumber: Int) {
                                if (isResumed) {
                                    val secondGif =
                                        GifDrawable.createFromResource(resources, R.drawable.anim_unselected_2)
                                    otherImageView.setImageDrawable(secondGif)
                                }
                            }
                        })
                        otherImageView.setImageDrawable(gif)
                    }
                }, Random.nextLong(1000))
            }
        }

        val firstAnimation =
            if (sweeps_) R.drawable.anim_selected_silver_1 else R.drawable.anim_selected_gold_1

        val gif = GifDrawable.createFromResource(resources, firstAnimation)
        gif?.setLoopCount(1)

        imageView?.setImageDrawable(gif)

        // The title fades out over 500 ms, and only then is its text replaced and grown back from
        // scale 0.
        requireView().findViewById<TextView>(Ids.ViewIds.gooseTitle).animate().alpha(0f)
            .setDuration(500).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    animation?.removeAllListeners()
                    // The fragment's view may be gone when the 500 ms fade ends, and requireView
                    // would throw.
                    if (view == null) return

                    requireView().findViewById<TextView>(Ids.ViewIds.gooseTitle).scaleX = 0f
                    requireView().findViewById<TextView>(Ids.ViewIds.gooseTitle).scaleY = 0f
                    requireView().findViewById<TextView>(Ids.ViewIds.gooseTitle).text = getString(
                        if (sweeps_) R.string.goose_done_title_sweeps else R.string.goose_done_title_points,
                        numberFormat_.format(points_)
                    )
                    // A view's property animator keeps its listener, so setListener(null) stops
                    // this handler from running again when the grow animation ends.
                    requireView().findViewById<TextView>(Ids.ViewIds.gooseTitle).animate()
                        .alpha(1f).scaleX(1f).scaleY(1f).setDuration(500).setListener(null)
                        .start()

                    requireView().findViewById<TextView>(Ids.ViewIds.gooseSubtitle).scaleX = 0f
                    requireView().findViewById<TextView>(Ids.ViewIds.gooseSubtitle).scaleY = 0f
                    requireView().findViewById<TextView>(Ids.ViewIds.gooseSubtitle)
                        .setText(R.string.goose_done_subtitle)
                    requireView().findViewById<TextView>(Ids.ViewIds.gooseSubtitle).animate()
                        .alpha(1f).scaleX(1f).scaleY(1f).setDuration(500).setListener(null)
                        .start()

                    showButtonContainer(500)
                    sendTokenRequest()
                }
            }).start()
        // The subtitle fades out alongside the title; its new text is set in the title's end
        // handler.
        requireView().findViewById<TextView>(Ids.ViewIds.gooseSubtitle).animate().alpha(0f)
            .setDuration(500).start()

        // Fires after the one-shot first animation, then shows the second GIF and the paired text
        // with the formatted points.
        gif?.addAnimationListener(object : AnimationListener {
            override fun onAnimationCompleted(loopNumber: Int) {
                if (isResumed) {
                    val second =
                        if (sweeps_) R.drawable.anim_selected_silver_2 else R.drawable.anim_selected_gold_2

                    val secondGif = GifDrawable.createFromResource(resources, second)
                    imageView?.setImageDrawable(secondGif)

                    textView?.apply {
                        bringToFront()
                        visibility = View.VISIBLE
                        text = numberFormat_.format(points_)
                        animate().alpha(1f).setDuration(500).start()
                    }
                }
            }
        })

        vibrate(500)
    }

    companion object {

        /**
         * Stores the data under the key that MiniGameFragment.onCreate reads back.
         */
        fun newInstance(gameData: GameData): GooseFragment {
            val args = Bundle()
            args.putParcelable("game_data", gameData)

            val fragment = GooseFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
