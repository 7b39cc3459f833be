/*
 * Supplies the home pager with tiles: punch cards, at most one e-receipt card, a sweepstakes card
 * last, and an optional promo tile inserted at a page set by the promo's location. bindData builds
 * the card list and must run before any page is created, since getCount stays 0 until a promo card
 * is bound. createView maps a pager position to a card by skipping the promo slot, and keeps one
 * sweepstakes tile for reuse. When a punch card's id matches pendingPunchIndex and the tile has no
 * completed punches, the tile blinks and, when the blink ends, the adapter asks its listener to
 * move to a redeemable tile.
 */
package com.quasafen.android.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.model.PromoCard;
import com.quasafen.android.model.TileCard;
import com.quasafen.android.net.HomeResponse;
import com.quasafen.android.widget.RecyclingPagerAdapter;

import java.util.ArrayList;

public class HomePageViewPagerAdapter extends RecyclingPagerAdapter<View> {
    private ArrayList<TileCard> cards;
    private CardTileView.OnButtonClickListener punchClickListener;
    private PromoTileView.PromoPageDelegate promoDelegate;
    private PromoTileView promoTile;
    private EReceiptTileView.OnDismissTileListener dismissTileListener;
    private EReceiptTileView.OnAddToContactsClickListener addToContactsListener;
    private SweepstakesTile.SweepstakesTileDelegate sweepstakesDelegate;
    private SweepstakesTile sweepstakesTile;
    private EReceiptTileView eReceiptTile ; 
    private boolean contactsButtonHidden ;

    public void setDismissTileListener(EReceiptTileView.OnDismissTileListener dismissTileListener) {
        this.dismissTileListener = dismissTileListener;
    }
    public void setAddToContactsListener(EReceiptTileView.OnAddToContactsClickListener addToContactsListener) {
        this.addToContactsListener = addToContactsListener;
    }
    public void setContactsButtonHidden(boolean contactsButtonHidden) {
        this.contactsButtonHidden = contactsButtonHidden;
    }

    /**
     * Needs an e-receipt tile to have been created by createView; it animates the most recent one.
     * setFillAfter keeps it in the slid-out state after the animation.
     */
    public void slideOutEReceipt(){
        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
        slideUp.setFillAfter(true);
        eReceiptTile.startAnimation(slideUp);
    }

    public interface OnAnimateToTileListener {
        void onAnimateToTile(int page, boolean allowSwitchingTabRequest);
    }

    private OnAnimateToTileListener animateToTileListener;

    private HomeResponse.HomeData homeData;
    /**
     * Holds a card id, not a list index; it is reset to 0 once matched so the blink runs only
     * once.
     */
    private int pendingPunchIndex;
    /**
     * Stays -1 until bindData, so a sweepstakes tile made earlier gets false for its zero-punch
     * flag.
     */
    private int totalPunches = -1;

    public interface OnActiveViewPagerItem {
        void notifyActive();
    }

    private boolean promoHidden;
    private PromoCard promoCard;
    private boolean sweepstakesEnabled;

    public HomePageViewPagerAdapter(Context context, boolean sweepstakesEnabled, boolean promoHidden) {
        super(context);
        this.promoHidden = promoHidden;
        this.sweepstakesEnabled = sweepstakesEnabled;
    }

    /**
     * Only updates the flag and reports whether it changed; the caller must refresh pages itself.
     */
    public boolean setPromoHidden(boolean hidden) {
        boolean changed = hidden != promoHidden;
        promoHidden = hidden;
        return changed;
    }

    private boolean shouldShowPromo() {
        return promoCard.isVisible() && !promoHidden;
    }

    @Override
    public View createView(final int position, View convertView) {
        FrameLayout view = null;
        TileCard tileCard = null;

        // Determine promo location
        int promoPosition;
        // cards ends with the sweepstakes card. Example with three punch cards plus sweepstakes
        // (size 4): location 1 puts the promo at page 0, location 3 at page 4 after sweepstakes,
        // and any other location at page 3, pushing sweepstakes to page 4.
        if (promoCard.getLocation() == 1) {
            // First tile
            promoPosition = 0;
        } else if (promoCard.getLocation() == 3) {
            // After the sweepstakes tile
            promoPosition = cards.size();
        } else {
            // Before the sweepstakes tile
            promoPosition = cards.size() - 1;
        }

        // Adjust tile index in case of there is no promo in that or earlier position
        if (!shouldShowPromo() || position != promoPosition) {
            // Pages at or after the promo shift back by one. Example: promo at page 3, page 4
            // reads cards.get(3), page 2 reads cards.get(2).
            tileCard = cards.get(shouldShowPromo() && position >= promoPosition ? position - 1 : position);
        }

        if (position == promoPosition && shouldShowPromo()) {
            // A new promo tile is built each time; the field keeps the latest one for
            // applyPromoPoints and setPromoDelegate.
            promoTile = createPromoTile();
            promoTile.setPromoCardDelegate(promoDelegate);
            view = promoTile;
        } else if (tileCard.getType() == TileCard.TYPE_PUNCH_CARD) {
            // Punchcards
            CardTileView cardTile = createCardTile();
            view = cardTile;

            cardTile.setCard(tileCard);
            cardTile.setOnPunchClickListener(punchClickListener);

            // Compares the card's id, so only the punch tile with that id listens for the blink's
            // end.
            if (pendingPunchIndex == tileCard.getId()) {
                listenForHappyEnd(cardTile, position);
                pendingPunchIndex = 0;
            }
        } else if(tileCard.getType() == TileCard.TYPE_E_RECEIPT) {
            // The field keeps the latest e-receipt tile for slideOutEReceipt.
            eReceiptTile = createEReceiptTile(homeData.getEReceiptTitle(), homeData.getEReceiptText());
            eReceiptTile.getAddToContactsButton().setVisibility(contactsButtonHidden? View.GONE :View.VISIBLE);
            eReceiptTile.getSeparationLine().setVisibility(contactsButtonHidden? View.GONE: View.VISIBLE);
            view = eReceiptTile;
        }
        else if (tileCard.getType() == TileCard.TYPE_SWEEPSTAKES) {
            // Sweeps
            if (sweepstakesTile != null) {
                // The one sweepstakes tile is reused and passed to detachView before it is
                // returned again; a new one is built only after setSweepstakesEnabled clears the
                // field.
                detachView(sweepstakesTile);
            } else {
                sweepstakesTile = createSweepstakesTile(sweepstakesEnabled, totalPunches);
            }
            sweepstakesTile.setSweepEntries(homeData.getSweepEntries());
            sweepstakesTile.setPrice(homeData.getPrice());
            sweepstakesTile.setNextDrawingDay(homeData.getNextDrawingDay());
            sweepstakesTile.setSweepstakesTileDelegate(sweepstakesDelegate);
            view = sweepstakesTile;
        }
        return view;
    }

    /**
     * The end listener is set after the blink has started; that works because CardTileView reads
     * it only when the animation ends. It clears itself so a later blink does not scroll again.
     */
    void listenForHappyEnd(CardTileView cardTile, final int position) {
        if (cardTile.blinkIfNoPunchesCompleted()) {
            cardTile.setOnHappyAnimationEndListener(new CardTileView.OnHappyAnimationEndListener() {
                @Override
                public void onHappyAnimationFinished(CardTileView cardTile) {
                    postScrollTo(position);
                    cardTile.setOnHappyAnimationEndListener(null);
                }
            });
        }
    }

    void postScrollTo(final int position) {
        // Posting to the main looper runs the scroll after the animation callback has returned.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollToTile(position);
            }
        });
    }

    /**
     * Maps the page to a card index, searches forward and then backward for a card with punches,
     * and maps back to a page. Example: promo at page 0 and page 2 give card index 1; if card 3
     * matches, the target page is 4. With no match it goes to the last page.
     */
    void scrollToTile(int position) {
        if (animateToTileListener != null) {
            int promoPos = shouldShowPromo() ? promoPagerPosition() : -1;
            int cardIndex = promoPos != -1 && position >= promoPos ? position - 1 : position;
            int toIndex = findNextRedeemable(cardIndex);
            if (toIndex == -1) {
                toIndex = findPreviousRedeemable(cardIndex);
            }
            if (toIndex == -1) {
                toIndex = getCount() - 1;
            } else if (promoPos != -1 && toIndex >= promoPos) {
                toIndex++;
            }

            animateToTileListener.onAnimateToTile(toIndex, true);
        }
    }

    /**
     * Same placement as in createView, used here to shift indices around the promo.
     */
    private int promoPagerPosition() {
        if (promoCard.getLocation() == 1) {
            return 0;
        } else if (promoCard.getLocation() == 3) {
            return cards.size();
        }
        return cards.size() - 1;
    }

    /**
     * Starts at the given index itself and skips inactive cards and cards with no punches.
     */
    int findNextRedeemable(int position) {
        while (position < cards.size()) {
            TileCard card = cards.get(position);
            if (!card.isInactive() && card.getPunchCount() > 0) {
                return position;
            }
            position++;
        }
        return -1;
    }

    int findPreviousRedeemable(int position) {
        while (position >= 0) {
            // Unlike findNextRedeemable, this does not skip inactive cards.
            if (cards.get(position).getPunchCount() > 0) {
                return position;
            }
            position--;
        }
        return -1;
    }

    SweepstakesTile createSweepstakesTile(boolean sweepstakesEnabled, int totalPunchCount) {
        // The flag is true only when the summed punch count is exactly 0; -1 before bindData gives
        // false.
        return new SweepstakesTile(getContext(), sweepstakesEnabled, totalPunchCount == 0);
    }

    CardTileView createCardTile() {
        return new CardTileView(getContext());
    }

    PromoTileView createPromoTile() {
        PromoTileView promoTV = new PromoTileView(getContext());
        promoTV.setContent(promoCard);
        return promoTV;
    }
    EReceiptTileView createEReceiptTile(String title, String message) {
        return new EReceiptTileView(getContext(), title, message, dismissTileListener, addToContactsListener);
    }

    @Override
    public int getCount() {
        // Stays 0 until a promo card is bound, even if cards exist; a shown promo adds one page.
        int count = 0;
        if (promoCard != null) {
            if (shouldShowPromo()) {
                // One extra tile for the promo
                count = 1;
                if (cards != null) {
                    count += cards.size();
                }
            } else if (cards != null) {
                count = cards.size();
            }
        }
        return count;
    }

    /**
     * Keeps punch cards in server order; if several e-receipt or sweepstakes cards come in, only
     * the last of each is kept. The sweepstakes card is appended last, which promoPagerPosition
     * and setSweepstakesDelegate rely on.
     */
    public void bindData(HomeResponse.HomeData data, PromoCard promoCard) {
        this.promoCard = promoCard;
        this.homeData = data;
        cards = new ArrayList<TileCard>();

        TileCard tileECard = null ;
        TileCard tileSCard = null; 

        for (int i = 0; i < data.getCards().length; i++) {
            TileCard card = data.getCards()[i];
            if (card.getType().intValue() == TileCard.TYPE_PUNCH_CARD) {
                cards.add(card);
            }
            else if(card.getType().intValue() == TileCard.TYPE_E_RECEIPT){
                tileECard = card ;
            }
            else if(card.getType().intValue() == TileCard.TYPE_SWEEPSTAKES){
                tileSCard = card ;
            }
        }
        // The application picks where the e-receipt card goes among the punch cards.
        if(tileECard != null) {
            cards.add(RPApplication.getEReceiptIndex(cards.size()), tileECard);
        }

        cards.add(tileSCard);

        // Counts punches from every card in the data. Because createView reuses the sweepstakes
        // tile without reapplying these flags, the existing tile is updated here.
        totalPunches = sumPunches(data);
        if (sweepstakesTile != null) {
            sweepstakesTile.setCameraButtonVisible(totalPunches == 0);
            sweepstakesTile.setSweepsPopupVisible(totalPunches == 0);
        }
        notifyItemsChanged();
    }

    /**
     * Updates the stored promo card so tiles made later show the points, and refreshes the current
     * promo tile right away.
     */
    public void applyPromoPoints(int points) {
        if (promoCard != null) {
            promoCard.setPoints(points);
            if (promoTile != null) {
                promoTile.updatePoints(promoCard);
            }
        }
    }

    int sumPunches(HomeResponse.HomeData data) {
        int punchCount = 0;

        for (TileCard card : data.getCards()) {
            // Inactive cards and cards without punches add nothing.
            if (!card.isInactive() && card.getPunches() != null) {
                punchCount += card.getPunchCount();
            }
        }
        return punchCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // Looks up the cached view for the page after removal and calls notifyActive on it; both
        // tile implementations in this package leave it empty.
        View item = getCachedView(position);
        if (item instanceof OnActiveViewPagerItem) {
            ((OnActiveViewPagerItem) item).notifyActive();
        }
    }

    public void setPunchClickListener(CardTileView.OnButtonClickListener punchClickListener) {
        this.punchClickListener = punchClickListener;
    }

    public void setPromoDelegate(PromoTileView.PromoPageDelegate promoDelegate) {
        this.promoDelegate = promoDelegate;
        // Also updates the promo tile already built, since the delegate is otherwise set only in
        // createView.
        if (promoTile != null) {
            promoTile.setPromoCardDelegate(promoDelegate);
        }
    }

    public void setSweepstakesDelegate(SweepstakesTile.SweepstakesTileDelegate sweepstakesDelegate) {
        this.sweepstakesDelegate = sweepstakesDelegate;
        // The last page is taken to be the sweepstakes tile; the instanceof check leaves any other
        // tile there untouched.
        if (getCount() - 1 >= 0) {
            View view = getCachedView(getCount() - 1); // assume that sweepstakes is always last
            if (view instanceof SweepstakesTile) {
                ((SweepstakesTile) view).setSweepstakesTileDelegate(sweepstakesDelegate);
            }
        }
    }

    public void setSweepstakesEnabled(boolean enabled) {
        if (enabled != sweepstakesEnabled) {
            sweepstakesEnabled = enabled;
            // Clearing the field makes createView build a new tile with the new flag when the last
            // page is refreshed.
            sweepstakesTile = null; // Invalidate sweepstakes tile
            int count = getCount();
            if (count > 0) {
                refreshItem(count - 1);
            }
        }
    }

    public void setPendingPunchIndex(int pendingPunchIndex) {
        this.pendingPunchIndex = pendingPunchIndex;
    }

    public void setAnimateToTileListener(OnAnimateToTileListener animateToTileListener) {
        this.animateToTileListener = animateToTileListener;
    }

    public boolean isSweepstakesEnabled() {
        return sweepstakesEnabled;
    }
}
