/*
 * Home screen fragment that shows a pager of cards and a points label, and routes card taps to
 * registration, web offers, receipts, the camera and mini games. When the view is created or its
 * visibility changes, loadSweeps sends a stats request and then chains a sweeps request and a
 * cards request. Their combined result feeds the adapter in showAvailability, which then asks for
 * mini games and opens the first one. The adapter outlives the view and is created only once,
 * while the binding is cleared in onDestroyView, so the view accessors work only between inflation
 * and destruction. Camera launches keep their ratio and auto-advance flag in fields, which
 * startCamera and onActivityResult read and which a camera result resets.
 */
package com.quasafen.android.homepage

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.quasafen.android.activity.RPActivity
import com.quasafen.android.R
import com.quasafen.android.register.AmazonActivity
import com.quasafen.android.camera.CameraActivity
import com.quasafen.android.databinding.CardsFragmentLayoutBinding
import com.quasafen.android.fragment.BaseFragment3
import com.quasafen.android.fragment.RPDialog
import com.quasafen.android.fragment.WebViewFragment
import com.quasafen.android.minigames.MiniGameActivity
import com.quasafen.android.model.PromoCard
import com.quasafen.android.model.minigames.GameData
import com.quasafen.android.net.MiniGamesRequest
import com.quasafen.android.net.ReceiptsStatsRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.SubwayCardsRequest
import com.quasafen.android.net.SweepsRequest
import com.quasafen.android.receipts.ReceiptPreviewActivity
import com.quasafen.android.settings.RegSettingsFragment
import com.quasafen.android.social.SocialFragmentFactory
import com.quasafen.android.util.AdTracker
import com.quasafen.android.util.CameraHelper
import timber.log.Timber
import java.text.DecimalFormat

/**
 * Keeps pager and camera state on the fragment instance across view recreation, while the binding
 * follows the view lifecycle.
 */
class CardsFragment : BaseFragment3() {

    /**
     * Created once in onViewCreated and kept after onDestroyView, so a recreated view reuses the
     * same pages; its initial flags are brought up to date only by refreshPagerItems.
     */
    private var adapter: HomePagerAdapter? = null
    private var binding: CardsFragmentLayoutBinding? = null
    /**
     * These three accessors force-unwrap binding, so they throw if used before onCreateContentView
     * or after onDestroyView; the async callbacks check view first for that reason.
     */
    private val viewPager get() = binding!!.viewPager
    private val availabilityText get() = binding!!.availabilityText
    private val pointsText get() = binding!!.pointsText
    /**
     * Ratio values and auto-advance flag for the pending camera launch: launchCamera sets them,
     * startCamera and onActivityResult read them, and a camera result resets them to 0, 0 and
     * false.
     */
    private var cameraRatioX = 0
    private var cameraRatioY = 0
    private var autoAdvance = false
    /**
     * Stops the camera from being started twice; startCamera sets it and onStart clears it, which
     * happens again when the fragment returns to the foreground.
     */
    private var cameraLaunched = false

    /**
     * A default-locale DecimalFormat, so 12345 points are shown with that locale's grouping, for
     * example 12,345 in English.
     */
    private val pointsFormat = DecimalFormat()

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = CardsFragmentLayoutBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (adapter == null) {
            // The points and token flags are read once here; later changes reach the adapter only
            // through refreshPagerItems.
            adapter = HomePagerAdapter(context, isPointsEnabled(), hasSavedToken())
        }

        run {
            viewPager.adapter = adapter
            // Keeps two pages on each side of the current one alive, so neighbouring cards are not
            // rebuilt while swiping.
            viewPager.offscreenPageLimit = 2
            viewPager.pageMargin = resources.getDimensionPixelSize(R.dimen.view_pager_cards_margin)
        }
        // The delegates are set again on every view creation, even when the adapter is being
        // reused.
        setupAdapterCallbacks()
        setupPageCallbacks()
        setupSweepsCallbacks()

        onInitDone()

        // Starts the network chain that later fills the cards and the availability text;
        // updatePointsView below works from whatever init data is present now.
        loadSweeps()

        updatePointsView()
    }

    override fun onStart() {
        super.onStart()
        cameraLaunched = false
        rpActivity.currentFragmentCode = 1
    }

    /**
     * Returns early when the fragment is not attached to an RPActivity; otherwise it repeats the
     * whole refresh: network chain, points label and pager flags.
     */
    override fun onVisibleChanged(visibility: Int) {
        super.onVisibleChanged(visibility)
        val ctx = rpActivity

        if (ctx == null) {
            return
        }

        loadSweeps()
        updatePointsView()
        refreshPagerItems()
    }

    private fun loadSweeps() {
        // Without a subway token nothing is requested, so the cards and availability text keep
        // their previous values.
        val token = rpApplication.requestSubwayToken()

        if (token == null || token.isEmpty()) {
            return
        }


        val statsRequest = ReceiptsStatsRequest(
            deviceId, false,
            rpApplication?.requestSubwayToken()
        )
        // The stats result goes to the application object rather than to this fragment; punch
        // clicks later read receipt stats through rpApplication.getReceiptStats.
        sendRequest(statsRequest, rpApplication as RequestCallback<Array<ReceiptsStatsRequest.ReceiptStatsDataSet>>)


        run {
            // Sweeps and cards are requested one after the other so that showAvailability gets
            // both results together; the sweeps data is captured in the closure and passed on even
            // when it is null.
            sendRequest(
               SweepsRequest(deviceId, rpApplication.requestSubwayToken()),
                object : RequestCallback<SweepsRequest.SweepsData> {
                    override fun onRequestFinished(result: RequestResult<SweepsRequest.SweepsData>?) {
                        // A reply can arrive after the view is destroyed or the fragment is
                        // detached, and the binding accessors would then throw, so the result is
                        // dropped.
                        if (view == null || rpActivity == null) {
                            return
                        }
                        val sweepsData = result?.getData()
                        updatePointsView()

                        run {
                            sendRequest(
                               SubwayCardsRequest(deviceId, rpApplication.requestSubwayToken()),
                                object : RequestCallback<SubwayCardsRequest.SubwayCardsData> {
                                    override fun onRequestFinished(
                                        cardsResult: RequestResult<SubwayCardsRequest.SubwayCardsData>?,
                                    ) {
                                        // Called even when the cards request fails: null cards
                                        // give the adapter null cards and leave the availability
                                        // text empty.
                                        showAvailability(cardsResult?.getData(), sweepsData)
                                    }
                                }
                            )
                        }
                    }
                }
            )
        }

    }

    private fun showAvailability(
        cards: SubwayCardsRequest.SubwayCardsData?,
        data: SweepsRequest.SweepsData?,
    ) {
        // Same guard as in the request callbacks, because this runs from a network reply.
        if (view == null || rpActivity == null) {
            return
        }
        if (adapter != null) {
            adapter!!.setCards(cards?.getCards(), promoCard, data)
        }
        availabilityText.text = cards?.getAvailabilityText()
        // The cards are back: the progress shown when the camera returned ends here.
        hideProgressBar()

        // Each completed availability refresh also requests mini games, which can open a game
        // screen if the fragment is resumed.
        loadMiniGame()

    }

    /**
     * Computed on every read. It marks the card activated when the account type is 1, and linked
     * when either init data or preferences hold a non-empty card token; for example, no token in
     * init data but one saved in preferences still gives linked true. It is null when there is no
     * init data or no promo card.
     */
    private val promoCard: PromoCard?
        get() {
            val initData = initAppData
            if (initData != null) {
                val card = initData.getPromoCard()
                if (card != null) {
                    card.setActivated(initData.getAccountType() == 1)
                }
                if (card != null) {
                    var hasCardToken = false
                    val cardToken = initData.getCardToken()

                    if (cardToken == null || cardToken.isEmpty()) {
                        val token = preferences.getSavedCardToken()
                        hasCardToken = token != null && token.isNotEmpty()
                    } else {
                        hasCardToken = true
                    }

                    card.setCardLinked(hasCardToken)
                }
                return card
            }
            return null
        }

    /**
     * Returns without changes when init data is absent; otherwise all four properties are applied
     * at the end, so a null listener and icon 0 clear whatever an earlier call set.
     */
    private fun updatePointsView() {
        val appData = initAppData

        if (appData == null) {
            return
        }

        pointsText.text = getString(R.string.points_x, pointsFormat.format(appData.getPoints()))

        var icon = 0
        @ColorRes var textColorResId: Int = R.color.points_text_color
        @DrawableRes var bgResId: Int = R.color.transparent

        var listener: View.OnClickListener? = null
        // Points being disabled takes priority over the account type; for account type 2 the
        // registration status chooses the style, and any other status or account type keeps the
        // plain defaults. Example: points enabled, account type 2 and status 4 give a white lock,
        // an orange background, white text and a tap that opens RegSettingsFragment.
        when {
            !isPointsEnabled() -> {
                icon = R.drawable.ic_lock_points
                listener = View.OnClickListener {
                    showDialog(
                        R.string.points_locked_title, R.string.points_locked_message
                    )
                }
            }
            appData.getAccountType() == 2 -> {
                when (appData.getRegistrationStatus()) {
                    2 -> {
                        icon = R.drawable.ic_lock_points
                        listener = View.OnClickListener {
                            showDialog(
                                R.string.points_locked_title, R.string.points_locked_message
                            )
                        }
                    }
                    3, 6 -> {
                        bgResId = R.drawable.points_orange_bg
                        textColorResId = R.color.white

                        listener = View.OnClickListener {
                            openFragmentInContainer(
                                RegSettingsFragment(), true, true, RPActivity.CONTAINER_FULL_SCREEN
                            )
                        }
                    }
                    4 -> {
                        icon = R.drawable.ic_lock_white
                        bgResId = R.drawable.points_orange_bg
                        textColorResId = R.color.white

                        listener = View.OnClickListener {
                            openFragmentInContainer(
                                RegSettingsFragment(), true, true, RPActivity.CONTAINER_FULL_SCREEN
                            )
                        }
                    }
                    5 -> {
                        icon = R.drawable.ic_header_pending
                        listener = View.OnClickListener {
                            showDialog(
                                R.string.points_pending_title, R.string.points_pending_message
                            )
                        }
                    }
                }
            }
        }

        // The colour is applied only while a context is available; background, icon and listener
        // are set regardless.
        context?.let {
            pointsText.setTextColor(ContextCompat.getColor(it, textColorResId))
        }
        pointsText.setBackgroundResource(bgResId)
        // An icon of 0 means no start drawable.
        pointsText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        pointsText.setOnClickListener(listener)
    }

    private fun showDialog(titleResId: Int, textResId: Int) {
        // Single-button dialog: the negative label is null.
        val dialog: RPDialog =
            RPDialog.newInstance(getString(titleResId), getString(textResId), getString(R.string.got_it), null)

        showDialog2(dialog)
    }

    private fun setupAdapterCallbacks() {
        run {
            // Every handler except onRewardsClick ignores taps while the fragment is not resumed.
            adapter?.setPromoCardDelegate(object : PromoCardView.PromoCardDelegate {
                override fun onLockedClick() {
                    if (!isResumed) {
                        return
                    }
                    startRegistration()
                }

                override fun onRewardsClick(days: Int) {
                    showInfoDialog()
                }

                override fun onAmazonClick() {
                    // Opens AmazonActivity only when there is both a host activity and the resumed
                    // state.
                    val ctx = activity
                    if (ctx != null) {
                        if (!isResumed) {
                            return
                        }

                        run {
                            val intent = Intent(ctx, AmazonActivity::class.java)

                            startActivity(intent)
                        }
                    }
                }

                override fun onOpenOffer(url: String?, title: String?) {
                    if (!isResumed) {
                        return
                    }

                    run {
                        openFragmentInContainer(
                            WebViewFragment.newInstance(url, title), true, true, RPActivity.CONTAINER_FULL_SCREEN
                        )
                    }
                }

                override fun onReferClick() {
                    if (!isResumed) {
                        return
                    }
                    // The tracking event fires on every resumed tap, even when there is no invite
                    // link and nothing opens.
                    showTutorial()

                    val copyLink = initAppData?.getReferral()?.getInvite()?.getLink()
                    if (copyLink != null) {
                        openFragmentInContainer(
                            SocialFragmentFactory.newInstance(copyLink), true, true, RPActivity.CONTAINER_FULL_SCREEN
                        )
                    }
                }
            })
        }

    }

    private fun setupPageCallbacks() {
        run {
            // Card camera taps pass the ratio and whether to move to the next page after a photo.
            adapter?.setOnCameraClickListener { x, y, advance ->
                launchCamera(
                    x, y, advance
                )
            }
        }

        run {
            adapter?.setOnPunchClickListener { model ->
                val receiptId = model.getReceiptId()

                // Stats are looked up by receipt id; if none are found, the tap does nothing.
                val card = rpApplication.getReceiptStats(receiptId)

                if (card != null) {
                    // A missing status message is replaced with an empty string before the extras
                    // are built.
                    var incompletePhase = card.getStatusMessage()
                    if (incompletePhase == null) {
                        incompletePhase = ""
                    }
                    val args =
                        ReceiptPreviewActivity.createExtras(
                            model.getReceiptId(), card.getStatus(), card.getDisplayName(rpActivity), card.getImageUrl(),
                            card.getTotal(), card.getCurrency(),
                            card.getDate(), card.getStoreName(), incompletePhase
                        )
                    val intent = Intent(context, ReceiptPreviewActivity::class.java)

                    intent.putExtras(args)
                    startActivity(intent)
                }
            }
        }

    }

    private fun setupSweepsCallbacks() {
        run {
            adapter?.setSweepsDelegate(object : SweepsCardView.SweepsCallbacks {
                override fun onRegisterClick() {
                    if (!isResumed) {
                        return
                    }
                    startRegistration()
                }

                override fun onRulesClick(url: String?) {
                    // Rules need init data and the resumed state, and the page opens through
                    // openFragment2 rather than the full-screen container used elsewhere.
                    if (initAppData == null) {
                        return
                    }

                    if (!isResumed) {
                        return
                    }

                    run {
                        openFragment2(
                            WebViewFragment.newInstance(url, getString(R.string.sweeps_rules)),
                            true
                        )
                    }
                }

                override fun onLaunchCamera(size: Int) {
                    // The sweeps card gives a single size, which is used as the X ratio with Y set
                    // to 0 and no auto-advance.
                    launchCamera(size, 0, false)
                }
            })
        }
    }

    private fun launchCamera(x: Int, y: Int, advance: Boolean) {
        val ctx = rpActivity

        if (ctx == null) {
            return
        }

        // Stored before the permission check because startCamera reads these fields rather than
        // taking parameters.
        cameraRatioX = x
        cameraRatioY = y
        autoAdvance = advance

        val cameraPermission = Manifest.permission.CAMERA

        if (ContextCompat.checkSelfPermission(ctx, cameraPermission)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // When Android says a rationale is due, the request waits for the user to accept the
            // explanation dialog, whose positive button makes the same request with code 2;
            // otherwise the request is made at once. Either way, startCamera is not called from
            // this branch.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ctx, cameraPermission)) {
                val explanation: String = getString(R.string.camera_access_explanation_to_user)
                val accept = getString(R.string.action_ok)
                val decline = getString(R.string.action_cancel)
                val dialog = RPDialog.newInstance(null, explanation, accept, decline)
                dialog.setPositiveListener(CameraPermissionListener(ctx))

                showDialog2(dialog)
            } else {
                ActivityCompat.requestPermissions(
                    ctx, arrayOf(cameraPermission), 2)
            }
        } else {
            startCamera()
        }
    }

    /**
     * Public and without parameters: it launches with the last stored ratio, and only once until
     * onStart clears cameraLaunched.
     */
    fun startCamera() {
        if (cameraLaunched) {
            return
        }

        cameraLaunched = true

        // The camera is started from the host activity rather than from the fragment, and nothing
        // starts if the fragment is detached.
        val ctx = activity
        // CAMERA_REQUEST_CODE is the one onActivityResult handles as the camera result.
        ctx?.startActivityForResult(
            CameraActivity.buildIntent(cameraRatioX, cameraRatioY, false, ctx),
            CameraActivity.CAMERA_REQUEST_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("Activity finished with result; resultCode: $resultCode; requestCode: $requestCode")

        // Only RESULT_OK and RESULT_CANCELED go on; any other result code is ignored. A
        // cancelled camera still refreshes init data and clears the stored ratios.
        if (Activity.RESULT_OK != resultCode && Activity.RESULT_CANCELED != resultCode) {
            return
        }

        when (requestCode) {
            CameraActivity.CAMERA_REQUEST_CODE -> {
                showProgressBar()
                fetchInitData()

                if (data != null) {
                    // Advances only when there is returned data, the auto-advance flag is set and
                    // a next page exists: with 3 pages it moves from index 1 to 2, but stays on
                    // index 2 because 3 is not below 3.
                    if (viewPager.currentItem + 1 < (adapter?.count ?: 0) && autoAdvance) {
                        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    }
                }

                cameraRatioX = 0
                cameraRatioY = 0
                autoAdvance = false
            }
            // 3 is the request code openMiniGame uses, so this runs when the mini game screen
            // closes.
            3 -> {
                if (shouldShowCameraNotice()) {
                    CameraHelper.showCameraNotice(rpActivity)
                }
            }
        }
    }

    private fun shouldShowCameraNotice(): Boolean {
        val appData = initAppData

        if (appData == null) {
            return false
        }

        val eligibility = appData.getCameraEligibility()
        // Eligibility must be both eligible and ready; missing init data or eligibility means no
        // notice.
        return eligibility != null && eligibility.isEligible() && eligibility.isReady()
    }

    private fun loadMiniGame() {
        run {
           sendRequest(
               MiniGamesRequest(deviceId, rpApplication.requestSubwayToken()),
                object : RequestCallback<MiniGamesRequest.MiniGamesData> {
                    override fun onRequestFinished(result: RequestResult<MiniGamesRequest.MiniGamesData>?) {
                        if (view == null || rpActivity == null) {
                            return
                        }

                        if (!isResumed || result == null) {
                            return
                        }

                        val miniGamesData = result.getData()
                        // Only the first game is opened; an empty or missing list opens nothing.
                        val data0 = miniGamesData?.getGames()?.getOrNull(0)

                        if (data0 != null) {
                            openMiniGame(data0)
                        }
                    }
                }
            )
        }

    }

    private fun openMiniGame(gameData: GameData) {
        val intent = Intent(context, MiniGameActivity::class.java)

        intent.putExtra("game_data", gameData)

        // Request code 3 ties the result to the camera notice check in onActivityResult.
        startActivityForResult(intent, 3)
    }

    override fun onStop() {
        // Marks the cards as hidden, and clears the first-visit flag the first time the fragment
        // stops.
        preferences.setCardsVisible(false)

        if (preferences.isFirstCardsVisit()) {
            preferences.setFirstCardsVisit(false)
        }

        super.onStop()
    }

    private fun refreshPagerItems() {
        // Each adapter setter returns whether its state changed, so the pager is notified at most
        // once per call and not at all when nothing changed.
        var changed = false

        if ((adapter != null) && adapter!!.setValidated(isPointsEnabled())) {
            changed = true
        }

        // the sweeps state is applied whether or not the validation state changed
        if (adapter != null && adapter!!.setSweepsEnabled(hasSavedToken())) {
            changed = true
        }

        if (changed) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun isPointsEnabled(): Boolean {
        val appData = initAppData
        // False while no init data is loaded.
        return appData?.isPointsEnabled() ?: false
    }

    private fun hasSavedToken(): Boolean {
        val token = preferences?.getSavedCardToken()
        // A null or empty saved token both count as none.
        return token != null && token.isNotEmpty()
    }

    private fun showTutorial() {
        // Sends a single tracking event to AdTracker and shows nothing itself.
        AdTracker.trackEvent(rpActivity, 3, 4, 7)
    }

    private fun onInitDone() {
        // nothing here
    }

    override fun isToolbarVisible(): Boolean {
        return false
    }

    @ColorRes
    override fun getStatusBarColor(): Int {
        return R.color.home_status_bar
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding together with the view; the adapter stays, so the next onViewCreated
        // attaches it again.
        binding = null
    }
}
