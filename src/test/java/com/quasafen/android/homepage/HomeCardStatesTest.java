package com.quasafen.android.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quasafen.android.R;
import com.quasafen.android.model.PromoCard;
import com.quasafen.android.model.PunchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The states of the home pages as the server's data sets them: punches, the receipts card's camera
 * and text, the promo card's statuses, and which pages the pager lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardStatesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static PunchModel card(int... statuses) {
        StringBuilder punches = new StringBuilder();
        for (int i = 0; i < statuses.length; i++) {
            punches.append(i == 0 ? "" : ",").append("{\"PunchID\":").append(11 + i).append(",\"Status\":").append(statuses[i])
                    .append(",\"ReceiptID\":").append(500 + i).append(",\"PunchIndex\":").append(i).append('}');
        }
        return new Gson().fromJson("{\"ID\":1,\"Type\":2,\"TotalPoints\":40,\"Punches\":[" + punches + "]}", PunchModel.class);
    }

    private ReceiptsCardView show(PunchModel model, List<Object> events) {
        ReceiptsCardView view = new ReceiptsCardView(activity, null, 0, 0);
        view.setCardData(model);
        view.setOnCameraClickListener((cardId, punchId, last) -> {
            events.add("camera " + cardId + "/" + punchId + (last ? " last" : ""));
            return kotlin.Unit.INSTANCE;
        });
        view.setOnPunchClickListener(punch -> {
            events.add("receipt " + punch.getReceiptId());
            return kotlin.Unit.INSTANCE;
        });
        activity.setContentView(view);
        return view;
    }

    private static int imageOf(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aReceiptsCardShowsEachPunchAndScansIntoTheFirstEmptyOne() {
        List<Object> events = new ArrayList<>();
        ReceiptsCardView view = show(card(1, 5, 3, 4), events);

        assertEquals(R.drawable.ic_accepted_receipt, imageOf(view, R.id.punch1));
        assertEquals(R.drawable.ic_pending_receipt, imageOf(view, R.id.punch2));
        assertEquals(R.drawable.ic_receipt_empty, imageOf(view, R.id.punch3));
        assertEquals(R.drawable.ic_freepunch, imageOf(view, R.id.punch4));
        assertEquals("40 total points", ((TextView) view.findViewById(R.id.pointsText)).getText().toString());
        // a punch in review wins over the validated text
        assertEquals(activity.getString(R.string.receipts_card_state_pending), ((TextView) view.findViewById(R.id.cardText)).getText().toString());

        view.findViewById(R.id.punch1).performClick();
        view.findViewById(R.id.punch2).performClick();
        view.findViewById(R.id.punch3).performClick();
        view.findViewById(R.id.punch4).performClick();
        view.findViewById(R.id.cameraButton).performClick();

        assertEquals(List.of("receipt 500", "receipt 501", "camera 1/13"), events);
    }

    @Test
    public void anEmptyCardAsksForAReceiptAndAFullOneHasNoCamera() {
        List<Object> events = new ArrayList<>();
        ReceiptsCardView empty = show(card(3, 3, 3, 3), events);
        assertEquals(activity.getString(R.string.receipts_card_state_empty), ((TextView) empty.findViewById(R.id.cardText)).getText().toString());
        empty.findViewById(R.id.cameraButton).performClick();

        ReceiptsCardView full = show(card(1, 1, 4, 3), events);
        full.findViewById(R.id.cameraButton).performClick();
        ReceiptsCardView done = show(card(1, 1, 1, 4), events);

        assertEquals(List.of("camera 1/11", "camera 1/14 last"), events);
        assertFalse(done.findViewById(R.id.cameraButton).isEnabled());
        assertEquals(activity.getString(R.string.receipts_card_state_validated), ((TextView) done.findViewById(R.id.cardText)).getText().toString());
    }

    private static PromoCard promo(int status, String extra) {
        return new Gson().fromJson("{\"Title\":\"T\",\"Message\":\"M\",\"ButtonText\":\"B\",\"Active\":true,\"Status\":" + status + extra + "}", PromoCard.class);
    }

    private PromoCardView showPromo(PromoCard card, List<Object> events) {
        PromoCardView view = new PromoCardView(activity, null, 0, 0);
        view.setCardData(card);
        view.setPromoCardDelegate(new PromoCardView.PromoCardDelegate() {
            public void onLockedClick() {
                events.add("locked");
            }

            public void onRewardsClick(int punchCardId) {
                events.add("rewards " + punchCardId);
            }

            public void onOpenOffer(String offerUrl, String fallbackUrl) {
                events.add("offer " + offerUrl + " " + fallbackUrl);
            }

            public void onAmazonClick() {
                events.add("web shop");
            }

            public void onReferClick() {
                events.add("refer");
            }
        });
        activity.setContentView(view);
        view.findViewById(R.id.promoCardButton).performClick();
        return view;
    }

    @Test
    public void eachPromoStatusShowsItsChecksOrIconAndCallsItsAction() {
        List<Object> events = new ArrayList<>();
        PromoCardView locked = showPromo(promo(3, ",\"SweepsPending\":true"), events);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.promoStatusGroup).getVisibility());
        assertEquals(R.drawable.ic_settings_pending, imageOf(locked, R.id.promoStatusSweepsCheck));
        assertEquals(R.drawable.ic_settings_lock, imageOf(locked, R.id.promoStatusRewardsCheck));

        PromoCardView rewards = showPromo(promo(1, ",\"RewardsChecked\":true,\"RewardID\":7"), events);
        assertEquals(R.drawable.ic_settings_check, imageOf(rewards, R.id.promoStatusRewardsCheck));
        assertEquals("B", ((TextView) rewards.findViewById(R.id.promoCardButton)).getText().toString());

        PromoCardView offer = showPromo(promo(4, ",\"OfferUrl\":\"http://localhost/o\",\"OfferFallbackUrl\":\"http://localhost/f\""), events);
        assertEquals(View.GONE, offer.findViewById(R.id.promoStatusGroup).getVisibility());
        showPromo(promo(2, ""), events);
        showPromo(promo(5, ""), events);
        showPromo(promo(9, ""), events);

        assertEquals(List.of("locked", "rewards 7", "offer http://localhost/o http://localhost/f", "web shop", "refer"), events);
    }

    @Test
    public void theActivePromoLeadsThePagesUnlessTheSweepstakeIsOn() {
        PunchModel sweeps = new Gson().fromJson("{\"ID\":99,\"Type\":3}", PunchModel.class);
        HomePagerAdapter adapter = new HomePagerAdapter(activity, true, false);
        adapter.setCards(new PunchModel[]{card(3, 3, 3, 3), sweeps}, promo(3, ""), null);
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.createView(0, null) instanceof PromoCardView);
        assertTrue(adapter.createView(1, null) instanceof ReceiptsCardView);
        assertTrue(adapter.createView(2, null) instanceof SweepsCardView);

        assertTrue(adapter.setSweepsEnabled(true));
        adapter.setCards(new PunchModel[]{sweeps}, promo(3, ""), null);
        assertEquals(1, adapter.getCount());
        adapter.setCards(null, new Gson().fromJson("{\"Status\":3}", PromoCard.class), null);
        assertEquals(0, adapter.getCount());
    }
}
