package com.quasafen.android.scraping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.quasafen.android.RPApplication;
import com.quasafen.android.activity.AppStartTest;
import com.quasafen.android.model.MerchantAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PasswordStoreTest {

    @Test
    public void aStoredPasswordIsKeptEncryptedLoadsBackAndIsRemoved() {
        FakeAndroidKeyStore.install();
        RPApplication app = ApplicationProvider.getApplicationContext();
        MerchantAccount account = new Gson().fromJson("{\"StoreID\":1097211,\"UserName\":\"Ann@Mail.com\"}", MerchantAccount.class);
        PasswordStore store = new PasswordStore(app);
        boolean[] stored = {false};
        store.storePassword(account, "s3cret", () -> {
            stored[0] = true;
            return Unit.INSTANCE;
        });
        AppStartTest.waitFor(() -> stored[0]);
        String kept = app.getStorage().getEncryptedPassword("1097211_ann@mail.com");
        assertNotNull(kept);
        assertNotEquals("s3cret", kept);

        String[] loaded = new String[2];
        store.loadPassword(account, (password, error) -> {
            loaded[0] = password;
            return Unit.INSTANCE;
        });
        AppStartTest.waitFor(() -> loaded[0] != null);
        assertEquals("s3cret", loaded[0]);

        store.removePassword(account);
        store.loadPassword(account, (password, error) -> {
            loaded[1] = error;
            return Unit.INSTANCE;
        });
        assertEquals("Encrypted password is not stored", loaded[1]);
    }
}
