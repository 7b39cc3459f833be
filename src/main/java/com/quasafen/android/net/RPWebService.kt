/*
 * Declares the server's HTTP API as a Retrofit interface and builds its implementation. Each
 * method maps one endpoint: the annotation gives verb and path, @Path fills a {placeholder},
 * @Query adds a URL parameter, @Body is serialized to JSON and @Header sets a header. Request
 * classes such as LoggingRequest call one of these methods in createCall and get back a Call that
 * has not run yet. createService must run first; it wires a ClientFactory-made client and two
 * converters into the proxy that callers pass to createCall. Most endpoints take the session token
 * as the SubwayToken query parameter.
 */
package com.quasafen.android.net

import com.quasafen.android.debug.DebugInfoStorage
import com.quasafen.android.model.reporting.LogData
import com.quasafen.android.model.ticket.Ticket
import com.quasafen.android.net.SubwayCardsRequest.SubwayCardsData
import com.quasafen.android.net.CivicScienceRequest.CivicScienceSet
import com.quasafen.android.net.RegisterUserRequest.ClientUserBody
import com.quasafen.android.net.PasswordResetRequest.PasswordResetResponse
import com.quasafen.android.net.AccountLookupRequest.AccountLookupResponse
import com.quasafen.android.net.FieldDictionaryRequest.FieldDictionaryBody
import com.quasafen.android.net.FieldDictionaryRequest.FieldDictionaryResponse
import com.quasafen.android.net.InitAppRequest.InitAppBody
import com.quasafen.android.net.InitAppRequest.InitAppDataSet
import com.quasafen.android.net.RewardRedeemRequest.RewardRedeemBody
import com.quasafen.android.net.LoginRequest.LoginResponse
import com.quasafen.android.net.ManualScrapeRequest.ManualScrapeBody
import com.quasafen.android.net.UserUpdateRequest.UserUpdateBody
import com.quasafen.android.net.MerchantDiscoveryRequest.MerchantDiscoveryBody
import com.quasafen.android.net.MerchantDiscoveryRequest.MerchantDiscoveryResponse
import com.quasafen.android.net.StoreRegisterRequest.StoreRegisterBody
import com.quasafen.android.net.NotificationRequest.NotificationSet
import com.quasafen.android.net.NotificationStatusRequest.NotificationStatusDataSet
import com.quasafen.android.net.OrdersSubmitRequest.OrdersSubmitBody
import com.quasafen.android.net.ProductsSubmitRequest.ProductsSubmitBody
import com.quasafen.android.net.ReceiptRequest.ReceiptResponse
import com.quasafen.android.net.ReceiptResubmitRequest.ResubmitBody
import com.quasafen.android.net.ReceiptsStatsRequest.ReceiptStatsDataSet
import com.quasafen.android.net.RedeemRequest.RedeemResult
import com.quasafen.android.net.RedeemRequest.RedeemRewardsBody
import com.quasafen.android.net.RegisterDeviceRequest.RegisterDeviceBody
import com.quasafen.android.net.RegisterDeviceRequest.RegisterDeviceResponse
import com.quasafen.android.net.RewardsRequest.RewardsDataSet
import com.quasafen.android.net.SecondaryEmailRequest.SecondaryAddressBody
import com.quasafen.android.net.ServiceStatusRequest.ServiceStatusResponse
import com.quasafen.android.net.SignInRequest.SignInBody
import com.quasafen.android.net.SignInRequest.SignInResponse
import com.quasafen.android.net.StoreInfoRequest.StoreInfoBody
import com.quasafen.android.net.StoreInfoRequest.StoreInfoResponse
import com.quasafen.android.net.SubmitTicketRequest.TicketBody
import com.quasafen.android.net.SweepsRequest.SweepsData
import com.quasafen.android.net.TicketDetailRequest.TicketDetailBody
import com.quasafen.android.net.TicketListRequest.TicketListBody
import com.quasafen.android.net.TicketListRequest.TicketListResponse
import com.quasafen.android.net.TierOneSubmitRequest.TierOneSubmitBody
import com.quasafen.android.net.TierThreeFetchRequest.TierThreeFetchBody
import com.quasafen.android.net.TierThreeFetchRequest.TierThreeFetchResponse
import com.quasafen.android.net.TierTwoFetchRequest.TierTwoFetchBody
import com.quasafen.android.net.TierTwoFetchRequest.TierTwoFetchResponse
import com.quasafen.android.net.TicketCommentRequest.TicketCommentBody
import com.quasafen.android.net.MiniGamesRequest.MiniGamesData
import com.quasafen.android.util.GsonUtils
import com.quasafen.android.util.NullSafeConverterFactory
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Every path here starts with '/', so Retrofit resolves it against the base URL's host and drops
 * any path the base URL has: with a base path of /api/, RedeemRewards goes to
 * /Operations.svc/RedeemRewards, not /api/Operations.svc/RedeemRewards. Query parameters are
 * non-null Kotlin types, so each one is always sent, even when it is an empty string.
 */
interface RPWebService {

    /**
     * Takes no parameters at all, no token and no device ID, unlike the Operations.svc endpoints.
     */
    @GET("/ServiceCheck.svc/GetServiceStatus")
    fun getServiceStatus(): Call<ServiceStatusResponse>

    /**
     * Retrofit replaces {ReceiptId} with the integer, so receipt 42 becomes
     * /Operations.svc/ClientReceipt/42 followed by the DeviceID and SubwayToken query.
     * deleteReceipt uses this same path with DELETE.
     */
    @GET("/Operations.svc/ClientReceipt/{ReceiptId}")
    fun getReceipt(@Path("ReceiptId") receiptId: Int, @Query("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<ReceiptResponse>

    /**
     * Gson parses the reply into RewardsRequest's RewardsDataSet, which holds the disclaimers and
     * reward categories.
     */
    @GET("/Operations.svc/GetAvailableRewardsByTier")
    fun getAvailableRewards(@Query("DeviceID") deviceID: Int, @Query("SubwayToken") subwayToken: String): Call<RewardsDataSet>

    /**
     * Here the device ID is a path segment and the game is a query value. getUserGames reads from
     * ClientUser/{DeviceID}/UserGames, a different path.
     */
    @POST("/Operations.svc/Games/{DeviceID}/UserGames")
    fun addUserGame(@Path("DeviceID") deviceID: Int, @Query("SubwayToken") subwayToken: String, @Query("GameID") gameId: Int): Call<ReturnMessageDataSet>

    /**
     * Declared as a GET even though it records a dismissal. With Call<Any>, Gson parses whatever
     * JSON comes back into maps, lists or primitives, with no model class.
     */
    @GET("/Operations.svc/InterstitialPages/Dismiss")
    fun dismissInterstitialPage(@Query("PageID") pageId: Int, @Query("ButtonText") buttonText: String, @Query("DeviceID") deviceId: Int,
                                @Query("SubwayToken") subwayToken: String): Call<Any>

    /**
     * The address goes in the query of a DELETE, so it is URL-encoded into the request line and
     * not sent in a body.
     */
    @DELETE("/Operations.svc/ClientUser/DeleteUserEmail")
    fun deleteUserEmail(@Query("Email") email: String, @Query("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<AccountLookupResponse>

    /**
     * {UploadRequestPath} takes the endpoint name at call time. Retrofit encodes it as one path
     * segment, so a '/' inside the value is percent-encoded and does not start a new segment. The
     * envelope's type parameter matches the response type.
     */
    @PUT("/Operations.svc/{UploadRequestPath}")
    fun uploadRequest(
        @Path("UploadRequestPath") uploadPath: String, @Query("DeviceID") deviceID: Int,
        @Query("SubwayToken") subwayToken: String, @Body receiptRequest: RequestEnvelope<ReceiptResponse>
    ): Call<ReceiptResponse>

    /**
     * The device ID travels inside the LogData body, not in the query.
     */
    @PUT("/Operations.svc/Reporting/Logging")
    fun reportLogging(@Query("SubwayToken") subwayToken: String, @Body logQuery: LogData): Call<ReturnMessageDataSet>

    /**
     * Adds a comment to an existing ticket. Like submitNewTicket, its body is wrapped in a
     * RequestEnvelope.
     */
    @POST("/Operations.svc/HelpDesk/UpdateUserTicket")
    fun updateUserTicket(@Query("SubwayToken") subwayToken: String, @Body data: RequestEnvelope<TicketCommentBody>): Call<ReturnMessageDataSet>

    /**
     * The body is sent bare, without a RequestEnvelope, and the reply is parsed into RedeemResult.
     */
    @PUT("/Operations.svc/RedeemRewards")
    fun redeemRewards(@Query("SubwayToken") subwayToken: String, @Body data: RedeemRewardsBody): Call<RedeemResult>

    /**
     * The reply is parsed into the same ClientUserBody type that was sent.
     */
    @PUT("/Operations.svc/ClientUser")
    fun registerUser(@Query("SubwayToken") subwayToken: String, @Body registerData: ClientUserBody): Call<ClientUserBody>

    @PUT("/Operations.svc/ClientUser/SecondaryAddress")
    fun addSecondaryEmail(@Query("SubwayToken") subwayToken: String, @Body addressBody: SecondaryAddressBody): Call<SecondaryAddressBody>

    /**
     * Uses the same verb and path as signInUser. The two differ only in their body and response
     * types, so Retrofit sends both to one URL.
     */
    @PUT("/Operations.svc/Discovery/RegEmail")
    fun registerDiscoveryEmail(@Query("SubwayToken") subwayToken: String, @Body registerDiscoveryBody: RegisterDeviceBody): Call<RegisterDeviceResponse>

    @PUT("/Operations.svc/Discovery/RegEmail")
    fun signInUser(@Query("SubwayToken") subwayToken: String, @Body signInBody: SignInBody): Call<SignInResponse>

    /**
     * A PUT whose body carries the lookup, answered with StoreInfoResponse.
     */
    @PUT("/Operations.svc/Discovery/Email")
    fun getStoreInfo(@Query("SubwayToken") subwayToken: String, @Body storeInfoBody: StoreInfoBody): Call<StoreInfoResponse>

    /**
     * The HelpDesk reads here and below use POST, so their criteria travel as a JSON body and not
     * as query parameters.
     */
    @POST("/Operations.svc/HelpDesk/GetTicketDetails")
    fun getTicketDetails(@Query("SubwayToken") subwayToken: String, @Body ticketDetailBody: TicketDetailBody): Call<Ticket>

    @POST("/Operations.svc/HelpDesk/GetUserTickets")
    fun getUserTickets(@Query("SubwayToken") subwayToken: String, @Body ticketListBody: TicketListBody): Call<TicketListResponse>

    @POST("/Operations.svc/HelpDesk/LoadTicketMetaData")
    fun loadTicketMetaData(@Query("SubwayToken") subwayToken: String, @Body metaDataBody: FieldDictionaryBody): Call<FieldDictionaryResponse>

    /**
     * The reply is parsed into the same RewardRedeemBody type that was sent.
     */
    @PUT("/Operations.svc/ClientUtility/LogRewardView")
    fun logRewardView(@Query("SubwayToken") subwayToken: String, @Body body: RewardRedeemBody): Call<RewardRedeemBody>

    @PUT("/Operations.svc/Discovery/ManualScrapeLog")
    fun logManualScrape(@Query("SubwayToken") subwayToken: String, @Body body: ManualScrapeBody): Call<ReturnMessageDataSet>

    /**
     * Sends a UserUpdateBody, and only a ReturnMessageDataSet comes back.
     */
    @POST("/Operations.svc/Discovery/MerchantAccountStatus")
    fun checkMerchantAccountStatus(@Query("SubwayToken") subwayToken: String, @Body body: UserUpdateBody): Call<ReturnMessageDataSet>

    @POST("/Operations.svc/Discovery/MerchantConnect")
    fun merchantConnect(@Query("SubwayToken") subwayToken: String, @Body body: MerchantDiscoveryBody): Call<MerchantDiscoveryResponse>

    /**
     * Disconnect sends a StoreRegisterBody, while connect above sends a MerchantDiscoveryBody.
     */
    @POST("/Operations.svc/Discovery/MerchantDisconnect")
    fun merchantDisconnect(@Query("SubwayToken") subwayToken: String, @Body body: StoreRegisterBody): Call<ReturnMessageDataSet>

    @POST("/Operations.svc/Discovery/MerchantTier1Data")
    fun submitTierOneData(@Query("SubwayToken") subwayToken: String, @Body body: TierOneSubmitBody): Call<ReturnMessageDataSet>

    /**
     * MerchantTier2Data takes PUT to submit orders and POST to fetch tier-two data.
     * MerchantTier3Data below splits the same way for products.
     */
    @PUT("/Operations.svc/Discovery/MerchantTier2Data")
    fun submitOrders(@Query("SubwayToken") subwayToken: String, @Body body: OrdersSubmitBody): Call<ReturnMessageDataSet>

    @POST("/Operations.svc/Discovery/MerchantTier2Data")
    fun fetchTierTwoData(@Query("SubwayToken") subwayToken: String, @Body body: TierTwoFetchBody): Call<TierTwoFetchResponse>

    @PUT("/Operations.svc/Discovery/MerchantTier3Data")
    fun submitProducts(@Query("SubwayToken") subwayToken: String, @Body body: ProductsSubmitBody): Call<ReturnMessageDataSet>

    @POST("/Operations.svc/Discovery/MerchantTier3Data")
    fun fetchTierThreeData(@Query("SubwayToken") subwayToken: String, @Body body: TierThreeFetchBody): Call<TierThreeFetchResponse>

    @Streaming
    @GET
    fun downloadFile(@Header("Accept") fileType: String, @Url fileUrl: String): Call<ResponseBody>

    /**
     * ReceiptResubmitRequest fills {ResubmitPathParam} with either BlinkReceiptResubmit or
     * ReceiptResubmit.
     */
    @PUT("/Operations.svc/{ResubmitPathParam}")
    fun resubmitReceipt(@Path("ResubmitPathParam") resubmitPath: String,
                        @Query("SubwayToken") subwayToken: String,
                        @Body body: RequestEnvelope<ResubmitBody>): Call<ReturnMessageDataSet>

    /**
     * All four IDs plus the token are query strings, and the options go in the body.
     */
    @POST("/Operations.svc/ClientUtility/InitializeApp")
    fun initializeApp(@Query("DUUID") duuid: String, @Query("ADID") adid: String,
                      @Query("APNSID") apnsid: String, @Query("FirstTime") firstTime: String,
                      @Query("SubwayToken") subwayToken: String, @Body options: InitAppBody): Call<InitAppDataSet>

    /**
     * Same endpoint as initializeApp, with one extra IDFA query parameter.
     */
    @POST("/Operations.svc/ClientUtility/InitializeApp")
    fun initializeAppWithIdfa(@Query("DUUID") duuid: String, @Query("ADID") adid: String,
                                      @Query("APNSID") apnsid: String, @Query("FirstTime") firstTime: String,
                                      @Query("IDFA") idfa: String, @Query("SubwayToken") subwayToken: String, @Body options: InitAppBody): Call<InitAppDataSet>

    @DELETE("/Operations.svc/ClientReceipt/{ReceiptId}")
    fun deleteReceipt(@Path("ReceiptId") receiptId: Int, @Query("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<ReceiptResponse>

    /**
     * Like SweepsData, PointsHistory and UserGames below, this puts the device ID in the path
     * rather than the query.
     */
    @GET("/Operations.svc/ClientUser/{DeviceID}/CardsData")
    fun getCardsData(@Path("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<SubwayCardsData>

    /**
     * Declared as a GET even though it changes read state. notificationIds is one string, so the
     * caller joins the IDs itself.
     */
    @GET("/Operations.svc/NotificationCenter/ReadStatus")
    fun markNotificationsRead(@Query("DeviceID") deviceId: Int, @Query("NotificationIDs") notificationIds: String, @Query("ReadStatus") readStatus: Int, @Query("SubwayToken") subwayToken: String): Call<NotificationStatusDataSet>

    /**
     * The reply is parsed into PasswordResetRequest's response type.
     */
    @DELETE("/Operations.svc/Discovery/DeleteUserEmailDiscovery")
    fun deleteDiscoveryEmail(@Query("EmailAddress") emailAddress: String, @Query("DeviceID") deviceID: Int, @Query("SubwayToken") subwayToken: String): Call<PasswordResetResponse>

    @PUT("/Operations.svc/HelpDesk/SubmitNewTicket")
    fun submitNewTicket(@Query("SubwayToken") subwayToken: String, @Body body: RequestEnvelope<TicketBody>): Call<ReturnMessageDataSet>

    /**
     * Declared exactly like downloadFile.
     */
    @Streaming
    @GET
    fun downloadFileAlt(@Header("Accept") fileType: String, @Url fileUrl: String): Call<ResponseBody>

    @GET("/Operations.svc/Utility/CivicScience")
    fun getCivicScience(@Query("DeviceID") deviceID: Int, @Query("SubwayToken") subwayToken: String): Call<CivicScienceSet>

    /**
     * As with dismissInterstitialPage, Call<Any> lets Gson parse any JSON shape.
     */
    @POST("/Operations.svc/ClientUser/ResendValidationEmail")
    fun resendValidationEmail(@Query("Email") email: String, @Query("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<Any>

    @GET("/Operations.svc/NotificationCenter/Messages")
    fun getNotificationMessages(@Query("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<NotificationSet>

    /**
     * The reply is parsed into LoginRequest's LoginResponse.
     */
    @POST("/Operations.svc/ClientUser/ManageUserAccountStatus")
    fun manageUserAccountStatus(@Query("Email") email: String, @Query("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<LoginResponse>

    /**
     * Expects a top-level JSON array, and Gson fills the Array with one element per entry.
     */
    @GET("/Operations.svc/ClientReceipt/Search/{DeviceID}")
    fun searchReceipts(@Path("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<Array<ReceiptStatsDataSet>>

    @GET("/Operations.svc/ClientUser/{DeviceID}/SweepsData")
    fun getSweepsData(@Path("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<SweepsData>

    @GET("/Operations.svc/ClientUser/{DeviceID}/PointsHistory")
    fun getPointsHistory(@Path("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<PointsHistoryRequest.PointsHistoryData>

    @GET("/Operations.svc/ClientUser/{DeviceID}/UserGames")
    fun getUserGames(@Path("DeviceID") deviceId: Int, @Query("SubwayToken") subwayToken: String): Call<MiniGamesData>

    /**
     * A read that answers with the generic ReturnMessageDataSet.
     */
    @GET("/Operations.svc/ClientUser/UserDataPolicyConsent")
    fun getUserDataPolicyConsent(@Query("DeviceID") deviceID: Int, @Query("SubwayToken") subwayToken: String): Call<ReturnMessageDataSet>

    /**
     * Naming the companion lets Kotlin callers write RPWebService.createService(...).
     */
    companion object RPWebServiceFactory {
        // Each call builds a new client, converters and proxy; nothing is cached here.
        fun createService(baseUrl: String, username: String, password: String, userAgent: String, caCertificates: List<String>, debugInfoStorage: DebugInfoStorage): RPWebService {
            val clientFactory = ClientFactory(username, password, userAgent, caCertificates, debugInfoStorage)
            // Gson is taken from GsonUtils.getGson, so the SerializedName mappings on the request
            // and response classes apply.
            val gsonConverterFactory = GsonConverterFactory.create(GsonUtils.getGson())
            // baseUrl throws IllegalArgumentException if the base URL has a path that does not end
            // in '/'. Converter factories are tried in the order they are added:
            // NullSafeConverterFactory gets the first chance, and Gson accepts every type, so a
            // factory added after it would never be consulted.
            val retrofit = Retrofit.Builder().baseUrl(baseUrl)
                .client(clientFactory.createClient())
                .addConverterFactory(NullSafeConverterFactory())
                .addConverterFactory(gsonConverterFactory).build()
            // create returns a dynamic proxy, and each method call yields a new Call. Annotations
            // are checked when a method is first invoked, so a malformed declaration fails at call
            // time, not here.
            return retrofit.create(RPWebService::class.java)
        }
    }
}
