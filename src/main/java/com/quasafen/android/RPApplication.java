package com.quasafen.android;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quasafen.android.debug.DebugInfoStorage;
import com.quasafen.android.events.InitDataEvent;
import com.quasafen.android.model.FilterSettings;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.net.RPWebService;
import com.quasafen.android.net.ReceiptsStatsRequest;
import com.quasafen.android.net.RequestCallback;
import com.quasafen.android.net.RequestResult;
import com.quasafen.android.util.AppPreferences;
import com.quasafen.android.util.AppServices;
import com.quasafen.android.util.AppState;
import com.quasafen.android.util.BusProvider;
import com.squareup.picasso.LruCache;

import java.util.Collections;
import java.util.List;

/**
 * The application: it keeps the session (token and device id in the preferences), the init data
 * and the data screens share, and the web service. The service's base URL is the setting
 * apiBaseUrl: the system property of that name when set, else the manifest's meta-data.
 * It is also the callback of the init-data and receipt-stats requests, and keeps what they bring.
 */
public class RPApplication extends Application implements RequestCallback<InitAppRequest.InitAppDataSet> {
    public static final String API_BASE_URL = "apiBaseUrl";

    private AppPreferences appPreferences;
    private AppServices services;
    private com.quasafen.android.util.AccountStorage storage;
    private com.quasafen.android.scraping.ScrapingManager scrapingManager;
    private final DebugInfoStorage debugInfoStorage = new DebugInfoStorage();
    private RPWebService webService;
    private InitAppRequest.InitAppDataSet initAppDataSet;
    private ReceiptsStatsRequest.ReceiptStatsDataSet[] receiptStats;
    private List notifications;
    private int unreadTicketCount;
    private final AppState appState = new AppState();
    private LruCache imageCache;
    private final FilterSettings filterSettings = new FilterSettings();

    private final com.quasafen.android.util.SoundHelper soundHelper = new com.quasafen.android.util.SoundHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        appPreferences = new AppPreferences(this);
        com.microblink.ReceiptSdk.initialize(this);
        services = new AppServices();
        storage = new com.quasafen.android.util.AccountStorage(this);
        scrapingManager = new com.quasafen.android.scraping.ScrapingManager(this);
        imageCache = new LruCache(this);
        webService = RPWebService.RPWebServiceFactory.createService(getApiBaseUrl(), "", "",
                "Quasafen-Android/" + android.os.Build.VERSION.RELEASE, Collections.<String>emptyList(), debugInfoStorage);
    }

    public String getApiBaseUrl() {
        String url = System.getProperty(API_BASE_URL);
        if (url == null) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                url = metaData == null ? null : metaData.getString(API_BASE_URL);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Retrofit takes only a base URL whose path ends in "/".
        return url.endsWith("/") ? url : url + "/";
    }

    public RPWebService getWebService() {
        return webService;
    }

    /**
     * The session token sent as SubwayToken; null before the first init.
     */
    public String requestSubwayToken() {
        return appPreferences.getSessionToken();
    }

    public com.quasafen.android.util.SoundHelper getSoundHelper() {
        return soundHelper;
    }

    public AppPreferences getAppPreferences() {
        return appPreferences;
    }

    /**
     * The memory cache of the images ImageLoader loads.
     */
    public LruCache getImageCache() {
        return imageCache;
    }

    /**
     * The linked accounts' stored passwords.
     */
    public com.quasafen.android.util.AccountStorage getStorage() {
        return storage;
    }

    /**
     * Runs the linked accounts' scrapes, one at a time.
     */
    public com.quasafen.android.scraping.ScrapingManager getScrapingManager() {
        return scrapingManager;
    }

    public AppServices getServices() {
        return services;
    }

    public InitAppRequest.InitAppDataSet getInitAppDataSet() {
        return initAppDataSet;
    }

    public int getUserId() {
        return initAppDataSet == null ? 0 : initAppDataSet.getUserId();
    }

    public ReceiptsStatsRequest.ReceiptStatsDataSet getReceiptStats(int receiptId) {
        if (receiptStats != null) {
            for (ReceiptsStatsRequest.ReceiptStatsDataSet stats : receiptStats) {
                if (stats.getReceiptId() == receiptId) {
                    return stats;
                }
            }
        }
        return null;
    }

    public void setReceiptStats(ReceiptsStatsRequest.ReceiptStatsDataSet[] receiptStats) {
        this.receiptStats = receiptStats;
    }

    public FilterSettings getFilterSettings() {
        return filterSettings;
    }

    /**
     * The cached notification-center messages (NotificationRequest.NotificationDataSet).
     */
    public List getNotifications() {
        return notifications;
    }

    public void setNotifications(List notifications) {
        this.notifications = notifications;
    }

    public AppState getAppState() {
        return appState;
    }

    public int getUnreadTicketCount() {
        return unreadTicketCount;
    }

    public void setUnreadTicketCount(int unreadTicketCount) {
        this.unreadTicketCount = unreadTicketCount;
    }

    /**
     * New init data brings the session (device id and token), which is stored, and is posted on
     * the bus; receipt stats are kept. A failed request changes nothing.
     */
    @Override
    public void onRequestFinished(RequestResult result) {
        Object data = result.getData();
        if (data instanceof InitAppRequest.InitAppDataSet) {
            initAppDataSet = (InitAppRequest.InitAppDataSet) data;
            if (initAppDataSet.isValid()) {
                appPreferences.setDeviceId(initAppDataSet.getDeviceId());
                appPreferences.setSessionToken(initAppDataSet.getSubwayToken());
                if (initAppDataSet.getCardToken() != null && !initAppDataSet.getCardToken().isEmpty()) {
                    appPreferences.setSavedCardToken(initAppDataSet.getCardToken());
                }
            }
            BusProvider.getBus().post(new InitDataEvent(initAppDataSet));
        } else if (data instanceof ReceiptsStatsRequest.ReceiptStatsDataSet[]) {
            receiptStats = (ReceiptsStatsRequest.ReceiptStatsDataSet[]) data;
        }
    }
}
