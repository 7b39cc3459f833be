package com.microblink.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {

    @Test
    public void deviceIdIsKeptUntilThePreferencesAreCleared() {
        Context context = ApplicationProvider.getApplicationContext();
        String id = DeviceHelper.uniqueId(context);
        assertEquals(id, DeviceHelper.uniqueId(context));

        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        assertNotEquals(id, DeviceHelper.uniqueId(context));
    }
}
