package com.quasafen.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.util.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build works: the app's code runs and its resources resolve through the generated R. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void relativeDatesFormatAndResourcesResolve() {
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000 + 60_000;
        String weekday = DateHelper.INSTANCE.formatRelativeDate(fiveDaysAgo);
        assertEquals(true, weekday.endsWith("day"));
        long aMonthAgo = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        assertEquals(true, DateHelper.INSTANCE.formatRelativeDate(aMonthAgo).matches("\\d\\d/\\d\\d/\\d{4}"));

        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("Quasafen", context.getString(R.string.app_name));
    }
}
