package com.quasafen.android.scrape.scrape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quasafen.android.RPApplication;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.model.MerchantAccount;
import com.quasafen.android.scraping.Scrape;
import com.quasafen.android.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {

    // Three scraped pages with a batch size of 2: a full batch goes first, the rest once it is
    // uploaded, then the tier finishes.
    @Test
    public void scrapedPagesGoOutInBatchesEachOnceThenTheTierFinishes() {
        RPApplication app = ApplicationProvider.getApplicationContext();
        Scrape.Companion.setInitInProgress(false);
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putInt("scrape_batch_size", 2).apply();
        AppPreferences preferences = app.getAppPreferences();
        StringBuilder entries = new StringBuilder("[");
        for (int id = 1; id <= 3; id++) {
            entries.append(id > 1 ? "," : "").append("{\"item\":{\"URL\":\"https://shop/order/").append(id)
                    .append("\",\"ID\":").append(id).append(",\"type\":\"OtherPendingItem\"},\"relativePath\":\"/scrapeResults/")
                    .append(id).append("\",\"failed\":true,\"sent\":false,\"resultJson\":\"{\\\"valid\\\":true,\\\"id\\\":").append(id).append("}\"}");
        }
        preferences.setDownloadEntries(entries.append("]").toString());
        preferences.setStatus(4);

        MerchantAccount account = new Gson().fromJson("{\"StoreID\":200087,\"UserName\":\"ann\"}", MerchantAccount.class);
        Scrape scrape = new Scrape(app, preferences, account);
        scrape.setWebViewReady(true);
        DownloadController controller = new DownloadController(app, scrape, preferences, Executors.newSingleThreadExecutor());
        List<List<? extends JsonElement>> batches = new ArrayList<>();
        boolean[] finished = {false};
        controller.scrapeTier(true, batch -> {
            batches.add(batch);
            controller.entitiesUploaded();
            return kotlin.Unit.INSTANCE;
        }, () -> {
            finished[0] = true;
            return kotlin.Unit.INSTANCE;
        }, null);

        AppStartTest.waitFor(() -> finished[0]);
        assertEquals(2, batches.size());
        assertEquals(2, batches.get(0).size());
        assertEquals(1, batches.get(1).size());
        assertEquals(3, batches.get(1).get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, batches.get(1).get(0).getAsJsonObject().get("ScrapeStatus").getAsInt());
        assertEquals(0, preferences.getDownloadControllerStatus());
        assertTrue(preferences.getDownloadEntries() == null);
    }
}
