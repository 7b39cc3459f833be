/*
 * Shows one promo card's title, body, call-to-action text, icon and points, and sends taps on the
 * call-to-action to a PromoPageDelegate method chosen by the card's type, 1 to 4. setContent fills
 * the views and stores the card; until it runs, or while no delegate is set, taps do nothing.
 * updatePoints can be called again later to refresh only the points label.
 */
package com.quasafen.android.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasafen.android.R;
import com.quasafen.android.model.PromoCard;

import java.util.Locale;

public class PromoTileView extends FrameLayout implements HomePageViewPagerAdapter.OnActiveViewPagerItem {

    /**
     * One icon per promo type 1 to 4, in the same order as the cases in dispatchClick.
     */
    private static final int[] iconDrawables = new int[]{
            R.drawable.promocard_autoerec,
            R.drawable.promocard_amazon,
            R.drawable.promocard_reg,
            R.drawable.promocard_generic
    };

    private TextView titleText;
    private TextView bodyText;
    private TextView ctaText;
    private TextView pointsText;
    private ImageView iconView;
    private PromoPageDelegate promoDelegate;
    private PromoCard promoCard;

    public PromoTileView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_promo_card, this);

        titleText = (TextView) findViewById(R.id.home_page_tile_title);
        bodyText = (TextView) findViewById(R.id.home_page_tile_text);
        ctaText = (TextView) findViewById(R.id.home_page_tile_cta);
        pointsText = (TextView) findViewById(R.id.home_page_tile_points);
        iconView = (ImageView) findViewById(R.id.promocard_icon);

        ctaText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick();
            }
        });
    }

    /**
     * Types outside 1 to 4 do nothing. For type 1 the card's location goes in as the first
     * argument, and points fall back to 0 when the card has none.
     */
    private void dispatchClick() {
        if (promoDelegate != null && promoCard != null) {
            switch (promoCard.getType()) {
                case 1:
                    promoDelegate.onAutoDiscoveryClick(promoCard.getLocation(), promoCard.hasPoints() ? promoCard.getPoints() : 0);
                    break;
                case 2:
                    promoDelegate.onAmazonSignInClick();
                    break;
                case 3:
                    promoDelegate.onRegisterNowClick();
                    break;
                case 4:
                    promoDelegate.onGenericClick(promoCard.getAction(), promoCard.getParam());
                    break;
            }
        }
    }

    @Override
    public void notifyActive() {

    }

    /**
     * The card is stored last, so click handling sees it only after the views are filled.
     */
    public void setContent(PromoCard promoCard) {
        titleText.setText(promoCard.getTitle());
        bodyText.setText(promoCard.getText());
        ctaText.setText(promoCard.getCta());
        iconView.setImageResource(iconDrawables[promoCard.getType() - 1]); // Icon drawables start with 0, but types with 1
        updatePoints(promoCard);
        this.promoCard = promoCard;
    }

    /**
     * Locale.US keeps the digits ASCII, so 250 points show as "250 pts". Hiding uses INVISIBLE, so
     * the label keeps its space in the layout.
     */
    public void updatePoints(PromoCard promoCard) {
        if (promoCard.hasPoints()) {
            showPoints();
            pointsText.setText(String.format(Locale.US, "%d pts", promoCard.getPoints()));
        } else {
            hidePoints();
        }
    }

    private void showPoints() {
        pointsText.setVisibility(View.VISIBLE);
    }

    private void hidePoints() {
        pointsText.setVisibility(View.INVISIBLE);
    }

    public void setPromoCardDelegate(PromoPageDelegate promoDelegate) {
        this.promoDelegate = promoDelegate;
    }

    public interface PromoPageDelegate {
        void onAutoDiscoveryClick(int allowance, int points);

        void onAmazonSignInClick();

        void onRegisterNowClick();

        void onGenericClick(String action, String param);
    }
}
