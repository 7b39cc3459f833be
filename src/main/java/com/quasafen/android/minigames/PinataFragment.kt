/*
 * Runs a pinata mini-game screen in stages driven by GIF completion callbacks. onViewCreated
 * builds four GifDrawables, shows the looping idle one and wires the button to trackShare. The tap
 * plays the one-shot burst GIF and fades out the title. When the burst ends, showWinState plays
 * the one-shot win GIF, calls sendTokenRequest and fades in the prize texts, and when the win GIF
 * ends, confetti takes over. winPending carries the win stage to onResume if the fragment is
 * paused when the burst ends, and each stage recycles the drawable it has just replaced.
 */
package com.quasafen.android.minigames

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quasafen.android.Ids.ViewIds
import com.quasafen.android.R
import com.quasafen.android.model.minigames.GameData
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

class PinataFragment : MiniGameFragment() {
    private var idleGif: GifDrawable? = null
    private var burstGif: GifDrawable? = null
    private var winGif: GifDrawable? = null
    private var confettiGif: GifDrawable? = null
    /**
     * Set to true only by the burst listener while the fragment is not resumed; onResume clears it
     * and runs the win stage once.
     */
    private var winPending = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.minigame_pinata, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        idleGif = GifDrawable.createFromResource(resources, com.quasafen.android.R.drawable.anim_pinata_1)
        requireView().findViewById<ImageView>(ViewIds.pinataImage).setImageDrawable(idleGif)

        requireView().findViewById<View>(ViewIds.pinataButton).setOnClickListener { trackShare() }

        burstGif = GifDrawable.createFromResource(resources, com.quasafen.android.R.drawable.anim_pinata_2)
        // One loop makes onAnimationCompleted fire after a single play, which is what moves the
        // game to the win stage; stop() holds it until trackShare starts it.
        burstGif?.setLoopCount(1)
        burstGif?.stop()

        // sweeps_ picks both the win and confetti artwork here and the unit string below.
        winGif = GifDrawable.createFromResource(
            resources,
            if (sweeps_) com.quasafen.android.R.drawable.anim_pinata_3_sweeps
            else com.quasafen.android.R.drawable.anim_pinata_3_points
        )
        winGif?.setLoopCount(1)
        winGif?.stop()

        confettiGif = GifDrawable.createFromResource(
            resources,
            if (sweeps_) com.quasafen.android.R.drawable.anim_confetti_sweeps
            else com.quasafen.android.R.drawable.anim_confetti_points
        )
        // No loop count is set, so confetti keeps the looping encoded in its resource.
        confettiGif?.stop()

        requireView().findViewById<TextView>(ViewIds.prizeText).text = numberFormat_.format(points_)

        // Singular or plural is chosen by exact equality with 1: sweeps_ true with points_ 1 gives
        // pinata_sweep, while points_ 0 or 5 gives pinata_sweeps.
        val unitText = when {
            sweeps_ && points_ == 1 -> R.string.pinata_sweep
            sweeps_ && points_ != 1 -> R.string.pinata_sweeps
            !sweeps_ && points_ == 1 -> R.string.pinata_point
            else -> R.string.pinata_points
        }
        requireView().findViewById<TextView>(ViewIds.unitText).setText(unitText)

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first so a later resume does not replay the win stage.
        if (winPending) {
            winPending = false
            showWinState()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        idleGif?.recycle()
        burstGif?.recycle()
        winGif?.recycle()
        confettiGif?.recycle()
    }

    private fun trackShare() {
        // Hiding the button removes the only caller of trackShare, so the listener below is added
        // and the sequence runs once per view.
        requireView().findViewById<View>(ViewIds.pinataButton).visibility = View.GONE

        burstGif?.addAnimationListener(object : AnimationListener {
            override fun onAnimationCompleted(loopNumber: Int) {
                // If the fragment is not resumed when the burst ends, the win stage and its
                // sendTokenRequest call run on the next onResume.
                if (!isResumed) {
                    winPending = true
                    return
                }

                showWinState()
            }
        })

        // The burst is shown before the idle GIF is recycled below, so the ImageView no longer
        // holds the idle drawable when it is freed.
        requireView().findViewById<ImageView>(ViewIds.pinataImage).setImageDrawable(burstGif)
        burstGif?.start()

        finishWithResult()

        idleGif?.recycle()

        // Handler() binds to the click thread's looper, so vibrate runs there 200 ms after the
        // tap.
        Handler().postDelayed({ vibrate(200) }, 200)
    }

    private fun finishWithResult() {
        val title = requireView().findViewById<TextView>(ViewIds.pinataTitle)
        // Slides the title to y = -height, e.g. a 60 px title ends at -60, just above the parent's
        // top, while fading; 600 ms delay plus 300 ms duration ends it 900 ms after the tap.
        title.animate().y(-1f * title.height).alpha(0F).setDuration(300).setStartDelay(600).start()

        requireView().findViewById<TextView>(ViewIds.pinataSubtitle)
            .animate().y(0f).alpha(0F).setDuration(300).setStartDelay(600).start()
    }

    private fun showWinState() {
        // Confetti follows only if the fragment is resumed when the win GIF ends; unlike the burst
        // stage, nothing defers this step.
        winGif?.addAnimationListener(object : AnimationListener {
            override fun onAnimationCompleted(loopNumber: Int) {
                if (!isResumed) return

                requireView().findViewById<ImageView>(ViewIds.pinataImage).setImageDrawable(confettiGif)
                confettiGif?.start()

                winGif?.recycle()
            }
        })

        requireView().findViewById<ImageView>(ViewIds.pinataImage).scaleType = ImageView.ScaleType.CENTER_CROP
        requireView().findViewById<ImageView>(ViewIds.pinataImage).setImageDrawable(winGif)
        winGif?.start()

        // Also reached on the deferred path from onResume; the burst was swapped out of the
        // ImageView just above.
        burstGif?.recycle()

        sendTokenRequest()

        showButtonContainerWithDelay(300, 1200)

        // Each text is made visible, then fades to alpha 1 from 1650 ms after this call, reaching
        // full opacity by 1950 ms.
        requireView().findViewById<TextView>(ViewIds.winText).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.prizeText).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.unitText).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.subText).visibility = View.VISIBLE

        requireView().findViewById<TextView>(ViewIds.winText).animate().alpha(1F).setDuration(300).setStartDelay(1650).start()
        requireView().findViewById<TextView>(ViewIds.prizeText).animate().alpha(1F).setDuration(300).setStartDelay(1650).start()
        requireView().findViewById<TextView>(ViewIds.unitText).animate().alpha(1F).setDuration(300).setStartDelay(1650).start()
        requireView().findViewById<TextView>(ViewIds.subText).animate().alpha(1F).setDuration(300).setStartDelay(1650).start()
    }

    companion object {
        /**
         * GameData goes into the arguments Bundle under "game_data", so it survives the system
         * recreating the fragment.
         */
        fun newInstance(gameData: GameData): PinataFragment {
            val args = Bundle()
            args.putParcelable("game_data", gameData)
            val fragment = PinataFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
