package com.quasafen.android.homepage;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quasafen.android.account.AccountSettingsFragment;
import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.c.NotificationCenterFragment;
import com.quasafen.android.fragment.RegistrationGateFragment;
import com.quasafen.android.databinding.TabBarBinding;
import com.quasafen.android.fragment.BaseFragment3;
import com.quasafen.android.events.InitDataEvent;
import com.quasafen.android.net.InitAppRequest;
import com.quasafen.android.rewards.RewardsFragment;
import com.quasafen.android.receipts.ReceiptListFragment;
import com.quasafen.android.util.BusProvider;
import com.squareup.otto.Subscribe;

/**
 * The home page: the home cards first, and the tab bar that opens receipts, rewards, messages and
 * the account screen. The messages tab shows the count of unread messages, the account tab a mark
 * while the user is not registered.
 */
public class HomePageActivity extends RPActivity {
    public static final int TAB_HOME = 1;
    public static final int TAB_RECEIPTS = 6;
    public static final int TAB_REWARDS = 5;
    public static final int TAB_MESSAGES = 0;
    public static final int TAB_ACCOUNT = 7;

    private TabBarBinding tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseLayout.tabBar.setVisibility(View.VISIBLE);
        tabBar = TabBarBinding.bind(baseLayout.tabBar.getChildAt(0));
        tabBar.receiptsTab.setOnClickListener(v -> openTab(TAB_RECEIPTS));
        tabBar.rewardsTab.setOnClickListener(v -> openTab(TAB_REWARDS));
        tabBar.messagesTab.setOnClickListener(v -> openTab(TAB_MESSAGES));
        tabBar.accountTab.setOnClickListener(v -> openTab(TAB_ACCOUNT));
        if (savedInstanceState == null) {
            openTab(TAB_HOME);
        }
        showBadges(getRPApplication().getInitAppDataSet());
    }

    /**
     * Opens a tab's screen in place of the current one. A tab whose screen is not in this build
     * yet only becomes the selected tab.
     */
    void openTab(int tab) {
        if (tab == TAB_HOME) {
            CardsFragment cards = new CardsFragment();
            openFragment(cards, false);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, cards.getStatusBarColor()));
        }
        if (tab == TAB_MESSAGES) {
            openFragment(NotificationCenterFragment.newInstance(false), false);
        } else if (tab == TAB_RECEIPTS) {
            openFragment(ReceiptListFragment.Companion.newInstance(), false, false);
        }
        if (tab == TAB_REWARDS) {
            openFragment(new RewardsFragment(), false);
        }
        setCurrentFragmentCode(tab);
        if (tab == TAB_ACCOUNT) {
            // The settings screen for a registered user, the registration gate for the others.
            InitAppRequest.InitAppDataSet data = getRPApplication().getInitAppDataSet();
            openFragment(data != null && data.isRegistered() ? AccountSettingsFragment.newInstance() : RegistrationGateFragment.newInstance(), false, false);
        }
    }

    @Override
    public void setCurrentFragmentCode(int currentFragmentCode) {
        super.setCurrentFragmentCode(currentFragmentCode);
        tabBar.receiptsTab.setSelected(currentFragmentCode == TAB_RECEIPTS);
        tabBar.rewardsTab.setSelected(currentFragmentCode == TAB_REWARDS);
        tabBar.messagesTab.setSelected(currentFragmentCode == TAB_MESSAGES);
        tabBar.accountTab.setSelected(currentFragmentCode == TAB_ACCOUNT);
    }

    public void setNotificationCount(int count) {
        showBadge(tabBar.notificationBadge, count > 0, String.valueOf(count));
    }

    private void showBadges(InitAppRequest.InitAppDataSet data) {
        if (data != null) {
            setNotificationCount(data.getBadgeCount());
            showBadge(tabBar.accountBadge, !data.isRegistered(), "!");
        }
    }

    private static void showBadge(TextView badge, boolean visible, String text) {
        badge.setText(text);
        badge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * On the bus before the tab's screen starts: it posts the current init data, which may have
     * changed while this page was stopped (a registration, say).
     */
    @Override
    protected void onStart() {
        BusProvider.getBus().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        BusProvider.getBus().unregister(this);
        super.onStop();
    }

    /**
     * Back from another screen (the camera, a game, a receipt...): the tab on show loads again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment current = getCurrentFragment();
        if (current instanceof BaseFragment3) {
            ((BaseFragment3) current).onVisibleChanged(View.VISIBLE);
        }
    }

    /**
     * The home cards asked for the camera (request code 2); once allowed, the camera opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment current = getCurrentFragment();
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && current instanceof CardsFragment) {
            ((CardsFragment) current).startCamera();
        }
    }

    /**
     * Back on another tab's screen, with nothing opened above it, returns to the home cards.
     */
    @Override
    protected void onBackNotHandled() {
        if (getCurrentFragmentCode() != TAB_HOME && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            openTab(TAB_HOME);
        } else {
            super.onBackNotHandled();
        }
    }

    /**
     * New init data: the badges, and the settings screen in place of the registration gate once
     * the user is registered.
     */
    @Subscribe
    public void onInitData(InitDataEvent event) {
        showBadges(event.getInitData());
        InitAppRequest.InitAppDataSet data = getRPApplication().getInitAppDataSet();
        if (getCurrentFragment() instanceof RegistrationGateFragment && data != null && data.isRegistered()) {
            openTab(TAB_ACCOUNT);
        }
    }
}
