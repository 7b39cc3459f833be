package com.quasafen.android.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quasafen.android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HomeTestApp.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        HomeTestApp.stopBackend();
    }

    @Test
    public void backOnAnotherTabsScreenReturnsToTheHomeCards() throws Exception {
        HomePageActivity home = new HomeTestApp().launch();
        home.findViewById(R.id.receiptsTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(home.isFinishing());
        assertEquals(HomePageActivity.TAB_HOME, home.getCurrentFragmentCode());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CardsFragment);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aTabOfTheTabBarBecomesTheSelectedOne() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_bar).getVisibility());
        assertEquals(HomePageActivity.TAB_HOME, home.getCurrentFragmentCode());

        home.findViewById(R.id.rewardsTab).performClick();

        assertEquals(HomePageActivity.TAB_REWARDS, home.getCurrentFragmentCode());
        assertTrue(home.findViewById(R.id.rewardsTab).isSelected());
        assertFalse(home.findViewById(R.id.receiptsTab).isSelected());
    }
}
