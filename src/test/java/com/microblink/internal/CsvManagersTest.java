package com.microblink.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.microblink.Retailer;
import com.microblink.internal.country.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CsvManagersTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void managersAnswerFromTheirAssets() {
        LogoCsvManager logos = LogoCsvManager.getInstance(context);
        logos.parse();
        assertEquals(102, logos.bannerId("FRESH FOODS"));
        assertEquals("Fresh Foods", logos.friendlyName("fresh foods"));
        assertEquals(Retailer.UNKNOWN.bannerId(), logos.bannerId("Nowhere"));

        assertEquals(3, MerchantCsvManager.getInstance(context, true).csv().size());

        CountryCsvManager countries = CountryCsvManager.getInstance(context);
        countries.parse(Country.SINGAPORE);
        assertTrue(countries.contains(Country.SINGAPORE));
        assertEquals("+65 6123 4567", countries.csv(Country.SINGAPORE).get(0).get(2));
        assertTrue(countries.csv(Country.POLAND).isEmpty());
    }

    @Test
    public void rowsSplitOutsideQuotesAndArePaddedToTheWidestRow() {
        ArrayList<ArrayList<String>> rows = new CSVParser(context).parseFromFile("microblink/merchant_name_search.csv");
        assertEquals(Arrays.asList("Corner Market", "101", "Corner Mkt"), rows.get(0));
        assertEquals(Arrays.asList("Fresh Foods", "102", ""), rows.get(1));
        assertEquals(Arrays.asList("\"Baker, Son & Co\"", "103", ""), rows.get(2));
        assertNull(new CSVParser(context).parseFromFile("microblink/missing.csv"));
    }
}
