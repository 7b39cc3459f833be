package com.quasafen.android.homepage;

import static com.quasafen.android.homepage.HomeTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.quasafen.android.R;
import com.quasafen.android.camera.CameraActivity;
import com.quasafen.android.camera.CameraTestSupport;
import com.quasafen.android.fragment.RPDialog;
import com.quasafen.android.fragment.WebViewFragment;
import com.quasafen.android.minigames.MiniGameActivity;
import com.quasafen.android.model.minigames.GameData;
import com.quasafen.android.receipts.ReceiptPreviewActivity;
import com.quasafen.android.settings.RegSettingsFragment;
import com.quasafen.android.social.SocialFragmentFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home cards from the launcher against the stub backend: what they show, the points header's
 * states, the camera and punch of a receipts card, the promo and sweepstakes actions, and the mini
 * game the server lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsFragmentTest {
    private HomeTestApp t;

    @BeforeClass
    public static void startBackend() throws Exception {
        HomeTestApp.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        HomeTestApp.stopBackend();
    }

    @Before
    public void start() throws Exception {
        t = new HomeTestApp();
        t.launch();
        waitForCards();
    }

    private ViewPager pager() {
        return t.home.findViewById(R.id.viewPager);
    }

    private void waitForCards() throws InterruptedException {
        waitFor(() -> pager() != null && pager().getAdapter() != null && pager().getAdapter().getCount() > 0
                && ((TextView) t.home.findViewById(R.id.availabilityText)).length() > 0);
    }

    private TextView header() {
        return t.home.findViewById(R.id.pointsText);
    }

    private Fragment fragment(Class<?> type) {
        for (Fragment fragment : t.home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** The app started again with the backend's new state. */
    private void relaunch() throws Exception {
        t.launch();
        waitForCards();
    }

    @Test
    public void theCardsShowTheServersPointsPunchesPromoAndSweepstake() {
        assertEquals("0 points", header().getText().toString());
        assertEquals("Snap a receipt to earn points", ((TextView) t.home.findViewById(R.id.availabilityText)).getText().toString());
        // the registration promo, one receipts card, the sweepstakes card
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals("Unlock your rewards", ((TextView) t.home.findViewById(R.id.promoCardTitle)).getText().toString());
        assertEquals(HomePageActivity.TAB_HOME, t.home.getCurrentFragmentCode());
    }

    @Test
    public void theHeaderIsOnScreenAboveTheCards() {
        Rect content = new Rect();
        Rect header = new Rect();
        Rect cards = new Rect();
        t.home.findViewById(android.R.id.content).getGlobalVisibleRect(content);
        assertTrue(header().getGlobalVisibleRect(header));
        assertTrue(pager().getGlobalVisibleRect(cards));
        assertTrue(content.contains(header));
        assertTrue(header.bottom <= cards.top);
    }

    @Test
    public void theHeaderShowsLockedPendingAndRegistrationStates() throws Exception {
        // a new device must finish its registration: the header opens the registration settings
        header().performClick();
        waitFor(() -> fragment(RegSettingsFragment.class) != null);

        t.state().pointsEnabled = false;
        relaunch();
        header().performClick();
        waitFor(() -> fragment(RPDialog.class) != null);
        assertEquals(t.home.getString(R.string.points_locked_message),
                ((TextView) fragment(RPDialog.class).requireView().findViewById(R.id.dialog_text)).getText().toString());

        t.state().pointsEnabled = true;
        t.state().accountType = 2;
        t.state().registrationStatus = 5;
        relaunch();
        header().performClick();
        waitFor(() -> fragment(RPDialog.class) != null);
        assertEquals(t.home.getString(R.string.points_pending_message),
                ((TextView) fragment(RPDialog.class).requireView().findViewById(R.id.dialog_text)).getText().toString());
    }

    @Test
    public void theCameraButtonAsksForTheCameraThenOpensItForThatPunch() throws Exception {
        ShadowActivity home = shadowOf(t.home);
        shadowOf(t.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        pager().setCurrentItem(1, false);
        t.home.findViewById(R.id.cameraButton).performClick();
        waitFor(() -> fragment(RPDialog.class) != null);
        fragment(RPDialog.class).requireView().findViewById(R.id.button_dialog_right).performClick();
        ShadowActivity.PermissionsRequest request = home.getLastRequestedPermission();
        assertEquals(2, request.requestCode);

        shadowOf(t.app).grantPermissions(Manifest.permission.CAMERA);
        t.home.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = home.getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra(CameraActivity.CARD_ID, 0));
        assertEquals(11, camera.getIntExtra(CameraActivity.PUNCH_ID, 0));

        // a receipt sent from the camera takes the punch: back home, the card shows it in review,
        // and the punch opens that receipt
        int receiptId = HomeTestApp.backend.receipts.addReceipt(t.app.requestSubwayToken(), 2, "Corner Shop", "12.50", "2026-12-16", null);
        t.home.onRestart();
        home.receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> "1 receipts in review".contentEquals(((TextView) t.home.findViewById(R.id.availabilityText)).getText())
                && t.app.getReceiptStats(receiptId) != null);
        t.home.findViewById(R.id.punch1).performClick();
        Intent preview = home.getNextStartedActivity();
        assertEquals(ReceiptPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(receiptId, preview.getIntExtra("RECEIPT_ID", 0));
    }

    @Test
    public void promoAndSweepstakeActionsOpenWhatTheyName() throws Exception {
        t.home.findViewById(R.id.promoCardButton).performClick();
        assertEquals("com.quasafen.android.register.RegisterActivity", shadowOf(t.home).getNextStartedActivity().getComponent().getClassName());

        JsonObject offer = new JsonObject();
        offer.addProperty("Status", 4);
        offer.addProperty("Active", true);
        offer.addProperty("OfferUrl", "http://localhost/offer");
        t.state().promoCard = offer;
        relaunch();
        t.home.findViewById(R.id.promoCardButton).performClick();
        waitFor(() -> fragment(WebViewFragment.class) != null);

        offer.addProperty("Status", 5);
        t.state().inviteLink = "http://localhost/invite/abc";
        relaunch();
        t.home.findViewById(R.id.promoCardButton).performClick();
        waitFor(() -> fragment(SocialFragmentFactory.ReferFragment.class) != null);

        // points not yet validated: the sweepstakes card offers registration
        t.state().pointsEnabled = false;
        relaunch();
        pager().setCurrentItem(2, false);
        assertTrue(t.home.findViewById(R.id.sweepsRegisterButton).isShown());
        t.home.findViewById(R.id.sweepsRegisterButton).performClick();
        assertEquals("com.quasafen.android.register.RegisterActivity", shadowOf(t.home).getNextStartedActivity().getComponent().getClassName());
        t.home.findViewById(R.id.infoButton).performClick();
        t.home.findViewById(R.id.sweepsRules).performClick();
        waitFor(() -> fragment(WebViewFragment.class) != null);
    }

    @Test
    public void aGameTheServerListsOpensAndHomeRefreshesWhenItIsDone() throws Exception {
        t.state().addGame(3, 1, 30, 0);
        relaunch();
        waitFor(() -> shadowOf(t.home).peekNextStartedActivity() != null);
        Intent game = shadowOf(t.home).getNextStartedActivity();
        assertEquals(MiniGameActivity.class.getName(), game.getComponent().getClassName());
        GameData data = game.getParcelableExtra("game_data");
        assertNotNull(data);
        assertEquals(30, data.getPoints());

        // the goose game played to its end: the server marks it played and credits its points;
        // back home, the header shows them and the game does not open again
        MiniGameActivity activity = HomeTestApp.shown(Robolectric.buildActivity(MiniGameActivity.class, game).setup().get());
        activity.findViewById(R.id.goose1).performClick();
        waitFor(() -> t.state().games.get(0).played && activity.findViewById(R.id.miniGameDoneButton).isShown());
        activity.findViewById(R.id.miniGameDoneButton).performClick();
        shadowOf(t.home).receiveResult(game, shadowOf(activity).getResultCode(), null);
        waitFor(() -> t.app.getInitAppDataSet().getPoints() == 30);
        t.home.onRestart();
        waitFor(() -> "30 points".contentEquals(header().getText()));
        for (Intent next = shadowOf(t.home).getNextStartedActivity(); next != null; next = shadowOf(t.home).getNextStartedActivity()) {
            assertTrue(!MiniGameActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void afterAGameTheCameraNoticesOkOpensTheCamera() throws Exception {
        CameraTestSupport.installBackCamera();
        CameraTestSupport.register(HomeTestApp.backend);
        t.state().addGame(3, 1, 30, 0);
        relaunch();
        waitFor(() -> shadowOf(t.home).peekNextStartedActivity() != null);
        shadowOf(t.home).receiveResult(shadowOf(t.home).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> fragment(RPDialog.class) != null);
        fragment(RPDialog.class).requireView().findViewById(R.id.button_dialog_right).performClick();
        Intent camera = shadowOf(t.home).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(CameraActivity.class, camera).setup().get().findViewById(R.id.photo_button).isShown());
    }
}
