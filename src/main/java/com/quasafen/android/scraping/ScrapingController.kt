package com.quasafen.android.scraping

import android.webkit.CookieManager
import com.google.gson.JsonElement
import com.quasafen.android.RPApplication
import com.quasafen.android.model.MerchantAccount
import com.quasafen.android.net.OrdersSubmitRequest
import com.quasafen.android.net.ProductsSubmitRequest
import com.quasafen.android.net.RequestCallback
import com.quasafen.android.net.RequestResult
import com.quasafen.android.net.ReturnMessageDataSet
import com.quasafen.android.net.StoreRegisterRequest
import com.quasafen.android.net.TierOneSubmitRequest
import com.quasafen.android.net.TierThreeFetchRequest
import com.quasafen.android.net.TierTwoFetchRequest
import com.quasafen.android.net.UserUpdateRequest
import com.quasafen.android.metrics.TimingStats
import com.quasafen.android.util.DialogUtils
import logging.core.Logger2
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

// amazon
class ScrapingController
    (rpApplication: RPApplication, mdAccount: MerchantAccount) : MerchantScraper (rpApplication , mdAccount)
{
	// ------------------------------------------------------------------------
	// + Variables
	// ------------------------------------------------------------------------
	/*
		Scraping State:
			0 - Tier1 (regular, digital, fresh)
			1 - load Tier2 info
			2 - scrape Tier2
			3 - load Tier3 info
			4 - scrape Tier3
	*/

	private var	cachedState:        Int?		= null
	private var	username:           String? = null
	private var	password:           String? = null
	var tier1Retry:                 (() -> Unit)? = null

	/**********************************************************************/

	// + Scrape error callbacks

	var onWebSignInDone:       ((String, String) -> Unit)? = null
	var onFinished:            (() -> Unit)? 			   = null
	var onException:           (() -> Unit)? 			   = null


	/**********************************************************************/

	// + Status callbacks

	var onProgress: 		   ((Int, Int, Int) -> Unit)? = null
	var onTierProgress:        ((Int, Int) -> Unit)?      = null
	private var	tierIndex:     Int 						  = 0

	var onReset:               (() -> Unit)?              = null

	/**********************************************************************/

	// + Counters

	private var tier2Processed:        Int                        = 0
	private var tier2Total:            Int 						  = 0
	private var tier3Processed:        Int = 0
	private var tier3Total:            Int = 0
	private var tier1Skipped:          Boolean = false

	/**********************************************************************/

	// + Amazon

	private var currentService:        String                     = "Regular"

	/**********************************************************************/

	// + Log

	private var stats : TimingStats = TimingStats ()

	// ------------------------------------------------------------------------
	// + Scrape Entry Points
	// ------------------------------------------------------------------------

	companion object
	    {
		private
		const val	IDLE	 		              = 0
		private
		const val	SIGN_IN	 		              = 1
		private
		const val	FINISHED	 	              = 2

		const val	PAGE_URL 	                  = "https://www.amazon.com/"
		}

	override fun runForegroundScraping()
	    {
		setScrapingState (IDLE)
			beginLogin ()
		}

	override fun runBackgroundScraping()
	    {
		setScrapingState (IDLE)
			beginLogin ()
		}

	// decrypts the stored password before the scraping steps begin

	private
	fun beginLogin()
	    {
		notifyScrapeStatus (SIGN_IN)
			username = account.username
			sessionHelper.loadPassword (account) { decoded, rawPayload ->
				if (decoded == null)
					sendSignInFailureHtml (scrapeController.buildErrorHtml ("Password decryption failed (Amazon) | EXTRA INFO (NEW PASSWORD STORAGE): " +
					                                                     rawPayload, null)) {}
				password = decoded
				runScrapingStep ()
			}
		}

	// ------------------------------------------------------------------------
	// + State Machine
	// ------------------------------------------------------------------------
	private
	// Drives the stages by the stored state. Each asynchronous step sets the next state and calls
	// back in here, so a full run goes 0, 1, 2, 3, 4 and then finishScraping. Nothing runs once
	// the controller is inactive.
	fun runScrapingStep()
	    {
		val amazonState = scrapingState

				Logger2.debug ("backgroundScraping | state: $amazonState")

				if (!active )
					{
					Logger2.debug ("ScrapingController is not active any more")
					return
					}

				when (amazonState)
					{
					0  -> {
						   // Tier1 is skipped only when the throttle window is still open and the
						   // run is not active. With discovery status 2 it jumps straight to state
						   // 1 and recurses. Otherwise it stops at IDLE and reports tier1 done.
						   if (!hasThrottleExpired() && !scrapingActive )
							   {
							   Logger2.debug ("Throttle threshold (${this.throttleMinutes} minutes) has not passed.")

							   if (account.discoveryStatus == 2 )
								   {
								   setScrapingState (1)
										resumable = false
										tier1Skipped = true
										runScrapingStep ()
								   }
							   else
								   {
								   setScrapingState (IDLE)
										resumable = false
										tier1Skipped = true
										scrapingCompleted?.invoke ()
								   }

							   return
							   }

						   // For status 2 the time is recorded later in advanceTier, once all
						   // Tier1 services are done.
						   if (account.discoveryStatus != 2)
							   recordScrapeTime ()

						   stats.tier1Start = System.currentTimeMillis ()

						   scrapeCurrentService ()
						   }
					1  -> {stats.tier1End = System.currentTimeMillis (); loadTier2Info ()}
					2  -> {stats.tier2Start = System.currentTimeMillis (); scrapeTier2 ()}
					3  -> {stats.tier2End = System.currentTimeMillis (); loadTier3Info ()}
					4  -> {stats.tier3Start = System.currentTimeMillis (); scrapeTier3 ()}
					}
            }

	/**********************************************************************/

	// + Scrape Tier1/Tier1D (regular, digital, fresh)

	private
	fun scrapeCurrentService()
	    {
		Logger2.debug ("Amazon service: $currentService")

		// -------------------- Check all disabled --------------------

		if (scrapingActive  && areAllTier1Disabled()  )
		{
			Logger2.debug  ("All Tier1 services disabled. Do sign in")
			scrapeController.tier1Service = currentService
			signIn (username, password)
			return
		}

		if (isServiceDisabled (currentService) )
			{
			Logger2.debug ("Tier1 '$currentService' service is disabled from backend")

			// Attempt next service (ie. digital to fresh) if available
			advanceTier ()
			return
			}

		scrapeController.tier1Service = currentService

		// An existing retry is kept. The sign-in finished callback runs it once and then clears
		// it.
		tier1Retry = tier1Retry ?: { scrapeTier1 () }
		signIn (username, password)
	}

	/**********************************************************************/

	// + Sign In (WebView)

	fun signIn
		(
		username : String? ,
		password : String?
		)
		{
		Logger2.debug ("signIn")

			this.username = username
			this.password = password

			Logger2.debug ("signIn | Discovery status: " + discoveryStatus)

			startWebSignIn (username, password)
		}

	// registers the sign-in callbacks and opens the sign-in page

	private
	fun startWebSignIn
		(
		username : String? ,
		password : String?
		)
		{
		Logger2.debug ("startWebSignIn")

			scrapeController.setUserInteractionCallback {
					errorWithHTML, wasTwoFactor, lastUrl, userAgent ->
                    Logger2.debug ("UserInteractionCallback")

					setScrapingState (IDLE)

                    // Status 4: the failure HTML is sent and the account is deleted before the
                    // sign-in callbacks fire.
                    if (discoveryStatus == 4)
						{
						sendSignInFailureHtml (errorWithHTML)
							{
							deleteAccount (false)
								{
								onWebSignInDone?.invoke (lastUrl, userAgent)

								if (!scrapingActive )
									scrapingCompleted?.invoke ()
								}
							}
						}
					else
						{
                        sendStatusUpdate (errorWithHTML,
										  wasTwoFactor,
										  3,
										  !scrapingActive)
							{
							onWebSignInDone?.invoke (lastUrl, userAgent)

							if (!scrapingActive )
								scrapingCompleted?.invoke ()
							}
						}
				}

		scrapeController.setErrorCallback {
					errorMessage, errorWithHtml, isTwoFactor ->

					Logger2.debug ("ScrapeErrorCallback")
					onSignInFailed (errorMessage, errorWithHtml, isTwoFactor)
				}

		scrapeController.startForegroundScrape (PAGE_URL, username, password, scrapingActive )
			{
				_ ->
				Logger2.debug ("SignInFinishedCallback")

				// Status 2 is reported after a successful web sign-in. Any pending Tier1 retry
				// then runs at most once.
				sendStatusUpdate (null, true, 2, false)
					{
					tier1Retry?.invoke ()
						tier1Retry = null
					}
			}
		}

	/**********************************************************************/

	// + Status updates

	private
	fun sendStatusUpdate
		(
		errorWithHTML : String?,
		wasTwoFactor : Boolean ,
		status: Int ,
		isForeground : Boolean ,
		listener: () -> Unit
		)
		{
		Logger2.debug ("updateStatus")

		val signInInfo = UserUpdateRequest.UserUpdateBody (preferences.deviceId ,
		                                                   username,
		                                                   account.merchantId ,
		                                                   account.discoveryVendorId () ,
		                                                   status,
		                                                   isForeground,
		                                                   errorWithHTML,
		                                                   wasTwoFactor)

		val request = UserUpdateRequest (signInInfo, app.requestSubwayToken(), scrapingActive )

		this@ScrapingController.activity?.startRequest (request, object : RequestCallback<ReturnMessageDataSet>
			{
			override
			fun onRequestFinished (result: RequestResult<ReturnMessageDataSet>?)
				{
				val returnMessage = result?.data

				// The account's discovery status changes only when the server reports success. The
				// listener runs either way.
				if (returnMessage?.isSuccess ?: false)
					account.setDiscoveryStatus (status)

					listener.invoke ()
				}
			})
		}

	private
	fun sendSignInFailureHtml
		(
		errorHTML: String?,
		listener : () -> Unit
		)
		{
		Logger2.debug ("sendSignInFailureHtml")

			val signInInfo = UserUpdateRequest.UserUpdateBody (preferences.deviceId ,
																username ,
																account.merchantId,
																account.discoveryVendorId (),
																errorHTML)
            val request = UserUpdateRequest (signInInfo, app.requestSubwayToken(), scrapingActive )

		this@ScrapingController.activity?.startRequest (request, object : RequestCallback<ReturnMessageDataSet>
			{
			override
			fun onRequestFinished (result: RequestResult<ReturnMessageDataSet>?)
				{
				listener.invoke ()
				}
			})
		}

	/**********************************************************************/

	// + Delete Account

	private
	fun deleteAccount
		(silent : Boolean ,
		 listener : () -> Unit)
		{
		Logger2.debug ("deleteAccount")

			// With discovery status 1 there is no server call and no local removal; only the
			// listener runs.
			if (discoveryStatus != 1)
				{

				val deleteInfo = StoreRegisterRequest.StoreRegisterBody (preferences.deviceId,
																		username,
																		account.merchantId,
																		account.discoveryVendorId (),
				                                                         silent)

				val request = StoreRegisterRequest (deleteInfo, app.requestSubwayToken())

				this@ScrapingController.activity?.startRequest (request, object : RequestCallback<ReturnMessageDataSet>
					{
					override
					fun onRequestFinished (result: RequestResult<ReturnMessageDataSet>?)
						{
						val dataSet = app.initAppDataSet
						// Local removal and the reset run after the request returns, regardless of
						// its result.
						dataSet?.removeAccount (account)

						resetScrapingController ()

						listener.invoke ()
						}
					})

			} else
				listener.invoke ()
		}

	private
	fun onSignInFailed
		(
		title : String? ,
		errorWithHtml : String?,
		isTwoFactor: Boolean
		)
		{
		Logger2.debug ("onSignInFailed")

			// show no connectivity dialog

			if (this@ScrapingController.activity?.hasConnectivity () != true)
				{
				// Without connectivity, an inactive run just returns. An active one offers a
				// retry: re-run the current step for status 2, or sign in again otherwise.
				if (scrapingActive )
					{
					DialogUtils.showNoConnectivityDialog (this@ScrapingController.activity)
						{
						if (discoveryStatus == 2)
							runScrapingStep ()
						else
							signIn (username, password)
						}
					}
				return
				}

		// send scraper stack trace to the server

		var scraperTrace = errorWithHtml

				// Falls back to the last error HTML and then to fixed text, so the server always
				// receives a non-null trace.

			val scraperHtml = scraperTrace ?: "Scraper error information not available"

			if (discoveryStatus == 4)
				{
				sendSignInFailureHtml (scraperHtml)
					{
					deleteAccount (false)
						{
						scrapingCompleted?.invoke ()
						onFinished?.invoke ()
						}
					}
				return
				}
			else if (title != null && title.contains ("timeout") )
				{
				sendSignInFailureHtml (scraperHtml)
					{
					// Without a tier progress callback, this is treated as a non-discovery run and
					// simply finishes.
					if (onTierProgress != null)
						{
						if (scrapingActive )
							{
							onException?.invoke ()
									restartScraper ()
							}
						}
					else
						onFinished?.invoke ()
					}
			// Decided synchronously, before the request returns. An active discovery run keeps its
			// callbacks and state, because the timeout callback restarts it.
			if (onTierProgress != null && scrapingActive )
				return
			}
			else if (title != null && title.contains ("Script error") )
				{
				sendSignInFailureHtml (scraperHtml)
					{ onFinished?.invoke () }
				}
			else if (discoveryStatus == 1)
				{
				sendSignInFailureHtml (scraperHtml)
					{ onFinished?.invoke () }
				}
			else if (discoveryStatus == 3)
				{
				sendStatusUpdate (scraperHtml, isTwoFactor, 3, !scrapingActive)
					{ onFinished?.invoke () }
				}
			else
				{
				sendStatusUpdate (scraperHtml, isTwoFactor, 5, !scrapingActive)
					{ onFinished?.invoke () }
				}

		// Every other path clears callbacks, resets to IDLE and signals Tier1 done at once,
		// without waiting for the request started above.
		scrapeController.clearCallbacks ()

		setScrapingState (IDLE)
			scrapingCompleted?.invoke ()
		}

	/**********************************************************************/

	// + Scrape Tier1

	fun scrapeTier1()
		{
		Logger2.debug  ("scrapeTier1")

			if (scrapingActive && areAllTier1Disabled())
			{
				Logger2.debug ("All Tier1 services disabled. Finish Tier1")
				// Force tier index to 2 and advance, which moves on to Tier2
				tierIndex = 2
				advanceTier()
				return
			}

            // call when a tier1 scrape fails

            scrapeController.callback = {
				error -> onTier1Error (error)
            }

            scrapeItems ()

            // onTier1Failed for every scraping failure

            scrapeController.setErrorCallback {
                _, errorWithHtml, isTwoFactor ->

                Logger2.debug ("ScrapeErrorCallback")

                onTier1Failed (errorWithHtml, isTwoFactor)
                scrapeController.clearCallbacks ()
            }

            scrapeController.startTier1Scrape2 (cutOffDate, account.tier1Limit, scrapingActive, "")
            {
                orderData, needsPaging, errorWithHtml  ->
                Logger2.debug ("Tier1FinishedCallback")

                // Cookies are saved to preferences only when paging is needed, before the result
                // is sent.
                if (needsPaging)
                    syncCookies ()

                sendTier1Result (orderData, errorWithHtml, needsPaging)
            }
		}

	// activates status indicator

	fun scrapeItems()
		{
			scrapeController.progressCallback = {
				// Reports the current order count, the 1-based tier number and the total tier
				// count.
				currentOrders->onProgress?.invoke (currentOrders, tierIndex + 1, computeTierOffset () )
				}
		}

	// how many tiers are performed during discovery
	private
	// Tier count for progress display: 3 Tier1 services, plus 2 when requests are enabled. With
	// requests on, Tier2 reports tier 4 of 5 and Tier3 reports tier 5 of 5, because tierIndex
	// keeps climbing past 3.
	fun computeTierOffset () : Int
		{
		var offset =
            if (requestEnabled )
                2
            else
                0

		return offset + 3
		}

	// can be called by tier1 or (Tier1* scraping) on tier1 error
	private
	fun onTier1Error
		(
		errorWithHtml: String?
		)
		{
		// Sent with advance false, so the Tier1 pass does not move on. An active run restarts from
		// the stored state; otherwise the run stops at IDLE.
		sendTier1Result (null, errorWithHtml, false)

		if (scrapingActive )
			{
			onException?.invoke ()
				restartScraper ()
			}
		else
			{
			scrapeController.clearCallbacks ()

			setScrapingState (IDLE)
				scrapingCompleted?.invoke ()
			}
		}

	private
	fun onTier1Failed
		(
		errorWithHtml: String?,
		wasTwoFactor : Boolean
		)
		{
		Logger2.debug ("onTier1Failed")

		// give the user a retry option if connectivity has been lost

            if (!DialogUtils.isNetworkAvailable (app) )
				{
				DialogUtils.showNoConnectivityDialog (this@ScrapingController.activity)
					{ runScrapingStep () }
				}
			else
				sendTier1Result (null, errorWithHtml, true)
		}

	private
	fun sendTier1Result
		(orderData: List<Any>? ,
		 errorWithHtml : String? ,
		 advance : Boolean)
		{
		Logger2.debug ("sendTier1Result")

		val signInInfo = TierOneSubmitRequest.TierOneSubmitBody (preferences.deviceId,
																 username,
																 account.merchantId,
																 account.discoveryVendorId (),
																 orderData,
																 errorWithHtml == null,
																 errorWithHtml)

		val request = TierOneSubmitRequest (signInInfo, app.requestSubwayToken(), scrapingActive )

		this@ScrapingController.activity?.startRequest (request, object : RequestCallback<ReturnMessageDataSet>
			{
			override
			fun onRequestFinished (result: RequestResult<ReturnMessageDataSet>?)
				{
				// Counts are added after the request returns, whatever its result. A null order
				// list adds 0.
				addToStatsByService (orderData?.size ?: 0)

				if (advance)
					advanceTier ()
				}
			})
		}

	// accumulate batch stats
    private
    fun addToStatsByService (percent: Int)
    {
        // Service names outside these three add nothing.
        when
        (this@ScrapingController.currentService)
            {
            "Regular"     -> stats.regularCount = stats.regularCount + percent
            "Digital"     -> stats.digitalCount = stats.digitalCount + percent
            "AmazonFresh" -> stats.freshCount   = stats.freshCount   + percent
            }
	}


    // -------------------- Tier1 -> Tier2 or finish --------------------

	private
	// tierIndex 0, 1 and 2 are the Regular, Digital and Fresh passes. Each call reports progress,
	// steps the index and rotates the service. While the state is still 0, the re-entry scrapes
	// the next service. From 3 onward the state is 1 and Tier2 loads.
	fun advanceTier()
		{
		onTierProgress?.invoke (tierIndex + 1, computeTierOffset () )
			tierIndex++

		// done with tier1 services (regular, digital, fresh) - now tier2

		if (tierIndex >= 3)
			{
			// Progress callbacks stop here. The scrape time is recorded whenever all Tier1 passes
			// end, including after the all-disabled shortcut.
			setScrapingState (1)
				onTierProgress = null

			if (!requestEnabled )
				setScrapingInProgress (false)

				recordScrapeTime ()
			}

			scrapeController.clearCallbacks ()

			// After "AmazonFresh" the rotation wraps to "Regular", so the next run starts with the
			// first service again.
			nextAmazonService ()
			runScrapingStep ()
		}

	private
	fun nextAmazonService()
		{
		Logger2.debug ("nextAmazonService")

		// Any name other than the first two, including "AmazonFresh", maps back to "Regular".
		when
		(this@ScrapingController.currentService)
			{
			"Regular"      -> this@ScrapingController.currentService = "Digital"
			"Digital"     -> this@ScrapingController.currentService = "AmazonFresh"
			else          -> this@ScrapingController.currentService = "Regular"
			}
		}


    // ------------------------------------------------------------------------
	// + Scrape Tier2
	// ------------------------------------------------------------------------

	private
	fun loadTier2Info()
		{
		Logger2.debug ("loadTier2Info")

		val base = TierTwoFetchRequest.TierTwoFetchBody (preferences.deviceId ,
		                                                 username,
		                                                 account.merchantId ,
	                                                     account.discoveryVendorId ())

		val request = TierTwoFetchRequest (base, app.requestSubwayToken(), scrapingActive )

		this@ScrapingController.activity?.startRequest (request, object : RequestCallback<TierTwoFetchRequest.TierTwoFetchResponse>
			{
			override
			fun onRequestFinished (response: RequestResult<TierTwoFetchRequest.TierTwoFetchResponse>)
				{
				val information = response.data
				val transactions = information?.getTierTwoDataToBeScraped ()

				if (transactions != null && transactions.isNotEmpty () )
					{
					tier2Total = transactions.size
						onProgress?.invoke (0, tierIndex + 1, computeTierOffset () )

						val merchantAccount = account
					downloadController.processItems (transactions, 0, "T2") {
						setScrapingState (2)
							runScrapingStep ()
						}
					}
				else
					{
                    Logger2.debug ("Send empty T2 data")

                    // An empty or missing list still submits an empty batch. It bumps tierIndex so
                    // Tier3 keeps its tier number, and skips state 2 entirely.
                    sendTier2Batch (ArrayList () )
						{
						tierIndex = tierIndex + 1
						setScrapingState (3)
							runScrapingStep ()
						}
					}
				}
			})
		}

	// Tier 2

	private
	fun scrapeTier2()
		{
		Logger2.debug ("scrapeTier2")

			downloadController.scrapeTier (true,
			{
			orderJsonElements ->
			Logger2.debug ("OnBatchCallback; tier2 batch size: ${orderJsonElements.size}")
				for (item in orderJsonElements)
					{
					stats.tier2OrderCount = stats.tier2OrderCount + 1

						// Each element must be a JSON object with an integer "ScrapeStatus". A
						// value of 0 counts as an error. Without the field, the null lookup throws
						// here.
						val status = item.getAsJsonObject ().get ("ScrapeStatus").asInt
					if (status == 0)
						stats.tier2ErrorCount = stats.tier2ErrorCount + 1
					}

				sendTier2Batch (orderJsonElements)
				{
					// The batch is flushed once the submit request returns, whatever its result.
					downloadController.entitiesUploaded ()
				}
			},
			{
			// Advances the tier number and resets the per-tier counter before moving to state 3.
			tierIndex = tierIndex + 1
				tier2Processed = 0

				setScrapingState (3)
				runScrapingStep ()
			},
			{
				tier2Processed++

				if (tier2Processed <= tier2Total)
					// Percent of fetched items done. For example, 3 of 12 gives 25. tier2Total is
					// set from the non-empty fetched list before state 2 is entered. The <= check
					// stops reports for callbacks beyond the total.
					onProgress?.invoke ( ( (tier2Processed * 100) / tier2Total), tierIndex + 1, computeTierOffset () )
			})
		}

	// orderData is json

	private
	fun sendTier2Batch
		(
		orderData: List<JsonElement> ,
		listener: () -> Unit
		)
		{
		val base = OrdersSubmitRequest.OrdersSubmitBody (preferences.deviceId,
                                                         username,
														 account.merchantId,
														 account.discoveryVendorId (),
														 orderData.size,
														 orderData)
		val request = OrdersSubmitRequest (base, app.requestSubwayToken(), scrapingActive )

		this@ScrapingController.activity?.startRequest (request, object : RequestCallback<ReturnMessageDataSet>
			{
			override
			fun onRequestFinished (result: RequestResult<ReturnMessageDataSet>?)
				{
				listener.invoke ()
				}
			})
		}

	// ------------------------------------------------------------------------
	// + Scrape Tier3
	// ------------------------------------------------------------------------

	private
	fun loadTier3Info()
		{
		Logger2.debug  ("loadTier3Info")

		val base = TierThreeFetchRequest.TierThreeFetchBody (preferences.deviceId ,
		                                                     username,
		                                                     account.merchantId ,
		                                                     account.discoveryVendorId ())
		val request = TierThreeFetchRequest (base, app.requestSubwayToken(), scrapingActive )

		this@ScrapingController.activity?.startRequest (request, object : RequestCallback<TierThreeFetchRequest.TierThreeFetchResponse>
			{
			override
			fun onRequestFinished (response: RequestResult<TierThreeFetchRequest.TierThreeFetchResponse>)
				{
				val information = response.data
				val documents = information?.getTierThreeDataToBeScraped ()

				if (documents != null && documents.isNotEmpty () )
					{
					tier3Total = documents.size
						onProgress?.invoke (0, tierIndex + 1, computeTierOffset () )

						val merchantAccount = account
					downloadController.processItems (documents, 0, "T3") {
						setScrapingState (4)
							runScrapingStep ()
						}
					}
				else
					{
					Logger2.debug  ("Send empty T3 data")

					// With no Tier3 documents, an empty batch is submitted and the run finishes
					// directly, skipping state 4.
					sendTier3Batch (ArrayList () )
						{ finishScraping () }
					}
				}
			})
		}

	private
	fun scrapeTier3()
		{
		Logger2.debug  ("scrapeTier3")

		downloadController.scrapeTier (false,
			{
			productJsonElements ->
			Logger2.debug  ("OnBatchCallback; tier3 batch size: ${productJsonElements.size}")

				for (item in productJsonElements)
					{
					stats.tier3OrderCount = stats.tier3OrderCount + 1

						val status = item.getAsJsonObject ().get ("ScrapeStatus").asInt
					if (status == 0)
						stats.tier3ErrorCount = stats.tier3ErrorCount + 1
					}

				sendTier3Batch (productJsonElements)
				{
					downloadController.entitiesUploaded ()
				}
			},
			{
			// tier1End and tier2End are stamped on entering the next state, so those spans include
			// the info fetch. tier3End is stamped at batch completion.
			stats.tier3End = System.currentTimeMillis ()

				finishScraping ()
			},
			{
			tier3Processed++

				if (tier3Processed <= tier3Total)
					onProgress?.invoke ( ( (tier3Processed * 100) / tier3Total), tierIndex + 1, computeTierOffset () )
			})
		}

	// receiptData is json

	private
	fun sendTier3Batch
		(
		receiptData: List<JsonElement> ,
		listener: () -> Unit
		)
		{
		val base = ProductsSubmitRequest.ProductsSubmitBody (preferences.deviceId,
                                                             username,
															 account.merchantId,
															 account.discoveryVendorId (),
															 receiptData.size,
			                                                 receiptData)

		val request = ProductsSubmitRequest (base, app.requestSubwayToken(), scrapingActive )

		this@ScrapingController.activity?.startRequest (request, object : RequestCallback<ReturnMessageDataSet>
			{
			override
			fun onRequestFinished (result: RequestResult<ReturnMessageDataSet>?)
				{
				listener.invoke ()
				}
			})
		}

	// ------------------------------------------------------------------------
	// + Scraping Complete
	// ------------------------------------------------------------------------

	private
	fun finishScraping()
		{
		// The debug dialog reads the stats before the state is reset. scrapingCompleted fires last,
		// after the stored state is IDLE.
		if (shouldNotifyResult () )
			reinitializeScraper ()

		showScrapingDebugInfo ()

            notifyScrapeStatus (FINISHED)
                // tier2Processed is reset when Tier2 completes; this one is reset only here.
                tier3Processed = 0

            setScrapingInProgress (false)
                onReset?.invoke ()

            setScrapingState (IDLE)
                scrapingCompleted?.invoke ()
		}

	/**********************************************************************/

	// + Utility

	private
	// An unknown service name is never treated as disabled.
	fun isServiceDisabled (service: String): Boolean
		{
		return when (service)
			{
			"AmazonFresh" -> this.account.isFreshDisabled
			"Digital"     -> this.account.isDigitalDisabled
			"Regular"     -> this.account.isRegularDisabled
			else          -> false
			}
		}

		private
		fun areAllTier1Disabled(): Boolean
		    {
			return this.account.isRegularDisabled && this.account.isDigitalDisabled && this.account.isFreshDisabled
			}

    private
    fun syncCookies()
        {
        val cookieManager = CookieManager.getInstance ()

            val currentCookies = cookieManager.getCookie (ScrapingController.PAGE_URL)
            preferences.setCookies (this.account.uniqueKey, currentCookies)
        }

	// ------------------------------------------------------------------------
	// + Order Screen Checks
	// ------------------------------------------------------------------------

	fun checkOrders
		(
		url: String,
		ordersCheckCallback: (isOrderScreen: Boolean) -> Unit
		)
		{
		runWhenReady {
			scrapeController.confirmOrdersPage (url, ordersCheckCallback)
			}
		}

	// ------------------------------------------------------------------------
	// + Utility
	// ------------------------------------------------------------------------

	private
	val discoveryStatus : Int
		get() = this@ScrapingController.account.discoveryStatus

	private
	// Expired only when the current time is strictly past the last recorded scrape plus the
	// throttle span.
	fun hasThrottleExpired() : Boolean
		{
		val currentTime = Calendar.getInstance ()

			val systemTime  = currentTime.getTimeInMillis ()
		val scrapeTime = preferences.getLastScrapeTime (this@ScrapingController.account.uniqueKey) + throttleMillis

		return (systemTime > scrapeTime)
		}

	private
	fun recordScrapeTime()
		{
		val time = Calendar.getInstance ().getTimeInMillis ()
			preferences.setLastScrapeTime (this@ScrapingController.account.uniqueKey, time)
		}

	private
	val throttleMinutes : Int
		get() = account.throttleMinutes

		private
		// Minutes to milliseconds in Int arithmetic; for example, 30 minutes gives 1,800,000.
		// Values above 35791 minutes exceed the Int range.
		val throttleMillis: Int
		    get ()
		        {
				val throttleMinutes = this.throttleMinutes
						return (throttleMinutes * 60 * 1000)
				}

		// the later of the service and preference cut-off dates is used

		private
		// Uses the later of the service and preference cut-off dates; on a tie the preference date
		// wins. With no preference date the current time is used, even if a service date exists.
		val cutOffDate: Date
		    get()
		        {
				var serviceCutOffDate     =  this.getServiceCutOffDate ()

						val preferenceCutOffDate:   Date? = account.dateCutOff

				if (preferenceCutOffDate != null)
		            {
					if (serviceCutOffDate == null || serviceCutOffDate.time <= preferenceCutOffDate.time)
						serviceCutOffDate = preferenceCutOffDate
		            }
				else
					{
                    Logger2.debug  ("DateCutOff is not provided")

					serviceCutOffDate = Date ()
					}

		        // Both branches above assign a non-null date, so this cannot throw.
		        return serviceCutOffDate!!
		        }

	private
	fun getServiceCutOffDate() : Date?
		{
		val date =
			when
			(this@ScrapingController.currentService)
				{
				"Regular"      -> this@ScrapingController.account.regularCutOffDate
				"Digital"      -> this@ScrapingController.account.digitalCutOffDate
				"AmazonFresh"  -> this@ScrapingController.account.freshCutOffDate
				else           -> null
				}

        return date
		}

		// ------------------------------------------------------------------------
		// + Debug
		// ------------------------------------------------------------------------

	private
	fun showScrapingDebugInfo()
		{
		try
			{
			val initData = app.initAppDataSet

			// The dialog needs debug info enabled, a live activity and no open dialog fragment.
			// Any exception is logged and swallowed so finishing continues.
			if ( (initData?.isDebugInfoEnabled == true) && (activity != null) )
				{
					if (this@ScrapingController.activity == null || this@ScrapingController.activity?.isFinishing == true || activity?.isDestroyed == true)
						return

					if ((activity != null && activity?.hasOpenedDialogFragments () == true) )
						return

				val title = "Amazon Scraping Results - v" + preferences.getScriptVersion (account.merchantId)
                var info = "T1 (" + (stats.tier1End - stats.tier1Start) / 1000.0 + "s):"

                    if (!tier1Skipped)
                        {
                        val totalRegularOrders = stats.regularCount + stats.digitalCount + stats.freshCount

                        info = info + "\nRegular: " + stats.regularCount + " " +
                               "\nDigital: " + stats.digitalCount +
                               "\nFresh: " + stats.freshCount +
                               "\nTotal: $totalRegularOrders\n\n"
                        }
                    else
                        info += " Skipped"

				info += "\n\nT2 (" + (stats.tier2End - stats.tier2Start) / 1000.0 + "s):"
				info += "\n  Orders: " + stats.tier2OrderCount +
				        "\n  Errors: " + stats.tier2ErrorCount

				info += "\n\nT3 (" + (stats.tier3End - stats.tier3Start) / 1000.0 + "s):"
				info += "\n  Orders: " + stats.tier3OrderCount +
				        "\n  Errors: " + stats.tier3ErrorCount

				val dialog = ErrorDialogFragment.newInstance (title, info)
					this@ScrapingController.activity?.showDialog (dialog)
				}
			}
		catch (e: Exception)
			{
			Logger2.error ("Failed to open scraping debug info dialog")
			}
		}

	private
	fun resetScrapingController()
		{
			Logger2.debug   ("resetScrapingController")

			// Also clears the stored scraping data for this account key, unlike restartScraper.
			stopScrapeController ()

			stopTier2Scraper ()

			preferences.clearScrapeState (account.uniqueKey)
		}

	private
	fun restartScraper()
		{
			Logger2.debug   ("restartScraper")

			stopScrapeController ()

			// Re-arms the progress callback and resumes from whatever state is stored.
			stopTier2Scraper ()
				scrapeItems ()

				runScrapingStep ()
			}

	// ------------------------------------------------------------------------
	// + Accessors
	// ------------------------------------------------------------------------

	private
	// Read from preferences once per instance and cached after that. Writes go through
	// setScrapingState so the cache and the stored value stay in step, and the stage survives into
	// a later instance for the same account key.
	val	scrapingState : Int
		get()
			{
			if (cachedState == null)
				cachedState = preferences.getScrapeState (this@ScrapingController.account.uniqueKey)

			return cachedState!!
			}

	private
	// The only writer of the state. It updates the cache and the stored copy together. Assigning
	// cachedState alone would be lost on the next instance.
	fun setScrapingState
		(
		state : Int
		)
		{
		Logger2.debug ("Scraping state: $state")

        cachedState = state
            preferences.setScrapeState (this@ScrapingController.account.uniqueKey, state)
		}

	/**********************************************************************/

	// + Clear Callbacks

	fun clearCallbacks()
		{
		// onFinished and tier1Retry are left as they are.
		onTierProgress      = null
			onException        = null
			onProgress         = null
			onWebSignInDone    = null
			onReset            = null
		}
	}
