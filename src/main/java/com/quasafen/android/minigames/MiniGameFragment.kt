/*
 * Base for the mini-game screens: onCreate reads the game id, points and reward type from the
 * "game_data" argument and exposes points, the sweeps flag and a grouping number format to
 * subclasses. onViewCreated wires a done button with a randomly chosen label that finishes the
 * activity with RESULT_OK, and a share button shown only when sharing is both allowed and
 * promoted. Subclasses call vibrate, showButtonContainer and sendTokenRequest once the player's
 * result is shown.
 */
package com.quasafen.android.minigames

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.LinearLayout
import com.quasafen.android.Ids
import com.quasafen.android.R
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.model.feature.GameResult
import com.quasafen.android.model.minigames.GameData
import com.quasafen.android.net.ScrapeRequest
import com.quasafen.android.util.AdTracker
import com.quasafen.android.widget.RPTextView
import java.text.DecimalFormat
import kotlin.random.Random

abstract class MiniGameFragment : BaseFragment2() {

    /**
     * Looked up in onCreate; vibrate skips the call while it is null.
     */
    private var vibrator: Vibrator? = null

    private var gameId = 0
    private var points = 0
    private var sweeps = false
    private var gameResult: GameResult? = null

    private val numberFormat = DecimalFormat()

    protected val points_: Int
        get() = points

    protected val sweeps_: Boolean
        get() = sweeps

    protected val numberFormat_: DecimalFormat
        get() = numberFormat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val gameData: GameData? = arguments?.getParcelable("game_data")

        // Missing arguments leave gameId and points at 0 and sweeps false; sweeps is true only for
        // rewardType 1.
        gameId = gameData?.gameId ?: 0
        points = gameData?.points ?: 0
        sweeps = gameData?.rewardType == 1

        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // With grouping on, 12500 prints with a group separator, such as 12,500 in an English
        // locale.
        numberFormat.isGroupingUsed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Picks an index from 0 to size minus 1, so each view creation may show a different label.
        requireView().findViewById<RPTextView>(Ids.ViewIds.miniGameDoneButton).setText(
            ctaMessages[Random.nextInt(ctaMessages.size)]
        )

        requireView().findViewById<RPTextView>(Ids.ViewIds.miniGameDoneButton)
            .setOnClickListener { finishWithResult() }

        gameResult = initAppData?.gameResult

        // Both flags must be exactly true; a null gameResult or null flag hides the button.
        requireView().findViewById<RPTextView>(Ids.ViewIds.miniGameShareButton).visibility =
            if (gameResult?.isShareAllowed == true && gameResult?.isSharePromoted == true) View.VISIBLE else View.GONE

        requireView().findViewById<RPTextView>(Ids.ViewIds.miniGameShareButton).setOnClickListener {
            trackShare()
            // The share text comes from the value cached at view creation, while the targets are
            // read from initAppData at tap time.
            openShareSheet(gameResult?.shareText, initAppData?.gameResult?.shareTargets)
        }
    }

    @SuppressLint("MissingPermission")
    protected fun vibrate(duration: Long) {
        // VibrationEffect needs API 26 (O); older releases use the deprecated vibrate(long).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator?.vibrate(duration)
        }
    }

    protected fun showButtonContainer(durationMs: Long) {
        showButtonContainerWithDelay(durationMs, 0)
    }

    protected fun showButtonContainerWithDelay(durationMs: Long, delayMs: Long) {
        // The container is made visible first so its fade to full alpha over durationMs, after
        // delayMs, can be seen.
        requireView().findViewById<LinearLayout>(Ids.ViewIds.miniGameButtonContainer).visibility =
            View.VISIBLE

        requireView().findViewById<LinearLayout>(Ids.ViewIds.miniGameButtonContainer)
            .animate()
            .alpha(1f)
            .setDuration(durationMs)
            .setStartDelay(delayMs)
            .start()
    }

    protected fun sendTokenRequest() {
        // The app state is told the game was played before the ScrapeRequest with device id, token
        // and gameId is sent.
        rpApplication?.appState?.onMiniGamePlayed()

        val body = ScrapeRequest(
            deviceId, rpApplication.requestSubwayToken(), gameId
        )
        sendRequest(body, null)
    }

    private fun trackShare() {
        AdTracker.trackEvent(rpActivity(), 2, 2, 6)
    }

    private fun finishWithResult() {
        // If rpActivity() is null the tap does nothing.
        if (rpActivity() != null) {
            fetchInitData()

            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }

    override fun isNavigationLocked(): Boolean {
        return true
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun getBackgroundColor(): Int {
        return R.color.green
    }

    companion object {

        // Labels for the done button; one is picked at random.
        private val ctaMessages = arrayListOf(
            R.string.amazing,
            R.string.cool
        )
    }

}
