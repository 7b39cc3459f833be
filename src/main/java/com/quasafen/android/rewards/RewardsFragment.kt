/*
 * Hosts the rewards screen: it inflates the rewards layout, nests a child rewards fragment in a
 * container, and wires buttons for points history, a registration gate and gate dismissal. Points
 * text and gate visibility come from initAppData and preferences and are recomputed on start and
 * on retry. The host can change the points background's visibility and drawable level through
 * public methods. Back navigation first pops the child back stack while it holds more than the
 * initial entry.
 */
package com.quasafen.android.rewards

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quasafen.android.Ids
import com.quasafen.android.R
import com.quasafen.android.fragment.BaseFragment2
import com.quasafen.android.fragment.BaseFragment3
import com.quasafen.android.rewards.points.PointsHistoryActivity

class RewardsFragment : BaseFragment3() {
    /**
     * Created once per fragment instance; if the view is created again, setupChildFragment reuses
     * this instance.
     */
    private var childFragment: Fragment? = null

    override fun getTitleRes(): Int = R.string.rewards

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.rewards, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupChildFragment()
        setupClickListeners()
    }

    private fun setupChildFragment() {
        if (childFragment == null) {
            childFragment = RewardsFragment2()
        }

        childFragment?.let { fragment ->
            if (childFragmentManager.findFragmentById(R.id.fragment_child_container) == null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_child_container, fragment)
                    .addToBackStack(fragment.javaClass.simpleName)
                    .commit()
            }
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<TextView>(Ids.ViewIds.pointsActivityButton)
            .setOnClickListener {
                startActivity(Intent(context, PointsHistoryActivity::class.java))
            }

        requireView().findViewById<TextView>(Ids.ViewIds.gateButton).setOnClickListener {
            if (!isResumed) return@setOnClickListener
            startRegistration()
        }

        requireView().findViewById<TextView>(Ids.ViewIds.gateDismiss).setOnClickListener {
            // Stored in preferences so that updateGateVisibility keeps the gate hidden on later
            // starts.
            preferences.isGateDismissed = true
            requireView().findViewById<View>(Ids.ViewIds.rewardsGate).visibility = View.GONE
        }

        updatePointsText()
    }

    override fun isNavigationLocked(): Boolean {
        // With only the initial child entry (count 1), back is left to the base class. With more
        // entries, one is popped, the progress bar is hidden and true consumes the navigation.
        return if (childFragmentManager.backStackEntryCount > 1) {
            emptyHook()
            childFragmentManager.popBackStack()
            rpActivity.setProgressBarVisible(false)
            true
        } else {
            super.isNavigationLocked()
        }
    }

    private fun emptyHook() {
    }

    override fun onStart() {
        super.onStart()
        rpActivity.setCurrentFragmentCode(5)
        updateGateVisibility()
    }

    private fun updateGateVisibility() {
        initAppData?.let { appData ->
            val shouldShow = !appData.isAccessGranted && !preferences.isGateDismissed
            requireView().findViewById<View>(Ids.ViewIds.rewardsGate).visibility =
                if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    override fun onRetryRequested(code: Int) {
        super.onRetryRequested(code)
        updatePointsText()
        updateGateVisibility()
        (childFragmentManager.findFragmentById(R.id.fragment_child_container) as? BaseFragment2)
            ?.onRetryRequested(code)
    }

    fun setPointsBackgroundLevel(pointsPercent: Int) {
        // Returns early while the fragment is being removed.
        if (isRemoving) return
        val background = requireView().findViewById<LinearLayout>(Ids.ViewIds.pointsBackground).background
        // Maps 70–100 percent onto levels 0–10 with integer division, clamped outside that range:
        // 85 gives (85-70)/3 = 5, 99 gives 9, 100 gives 10, 50 gives 0 and 130 gives 10.
        val level = when {
            pointsPercent < 70 -> 0
            pointsPercent > 100 -> 10
            else -> (pointsPercent - 70) / 3
        }

        background.level = level
    }

    fun hidePointsBackground() {
        requireView().findViewById<LinearLayout>(Ids.ViewIds.pointsBackground).visibility = View.GONE
    }

    fun showPointsBackground(updatePoints: Boolean) {
        // Skipped when detached, since there is then no context for views or strings.
        if (context != null) {
            requireView().findViewById<LinearLayout>(Ids.ViewIds.pointsBackground).visibility =
                View.VISIBLE
            if (updatePoints) {
                setPointsBackgroundLevel(100)
            }
            updatePointsText()
        }
    }

    fun updatePointsText() {
        initAppData?.let { appData ->
            val points = appData.points
            requireView().findViewById<TextView>(Ids.ViewIds.pointsText).let { tvPoints ->
                tvPoints.text = Html.fromHtml(getString(R.string.receiptpal_x_points, points))
                tvPoints.contentDescription =
                    getString(R.string.receiptpal_x_points, points)
            }
        }
    }

    fun hidePointsButton() {
        requireView().findViewById<TextView>(Ids.ViewIds.pointsActivityButton).visibility =
            View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
