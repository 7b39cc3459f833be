package com.quasafen.android.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quasafen.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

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
