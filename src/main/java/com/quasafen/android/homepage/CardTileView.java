/*
 * Shows one punch card as a tile: setCard stores a TileCard, then bindPunches puts each punch's
 * level on one of four image buttons, picks a status string from how many punches sit at level 3
 * or 5, and records the level-3 count. Button clicks map back to a punch through a view tag and go
 * to the OnButtonClickListener. blinkIfNoPunchesCompleted reads the count from the last bind and,
 * when it is zero, plays a blink animation over the tile and its buttons in shuffled order, plays
 * a sound, and tells the OnHappyAnimationEndListener when the animation ends. setCard must come
 * before clicks or blinking, since both read state it sets.
 */
package com.quasafen.android.homepage;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quasafen.android.R;
import com.quasafen.android.RPApplication;
import com.quasafen.android.model.TileCard;
import com.quasafen.android.util.SoundHelper;

import java.util.Arrays;
import java.util.Random;

public class CardTileView extends FrameLayout implements HomePageViewPagerAdapter.OnActiveViewPagerItem {
    /**
     * The order here fixes each punch's index: buttonIds[i] shows punches[i] and is tagged with i.
     */
    private static final int[] buttonIds = new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };

    private TextView pointsText;
    private TileCard card;
    private OnButtonClickListener punchClickListener;
    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click listener is attached only in bindPunches, which runs from setCard after
            // card is stored, so card is already set when a click arrives.
            TileCard.Punch punch= getPunch(v);

            if (punchClickListener != null) {
                punchClickListener.onButtonClick(CardTileView.this, v, card, punch);
            }
        }
    };
    /**
     * Only the end of the whole blink set matters; the listener field is read when the animation
     * ends, not when it starts, so a listener set after blink() still gets the call.
     */
    private Animator.AnimatorListener animationEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (happyAnimationEndListener != null) {
                happyAnimationEndListener.onHappyAnimationFinished(CardTileView.this);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    private OnHappyAnimationEndListener happyAnimationEndListener;
    /**
     * Number of level-3 punches from the last bind; it stays 0 on a new tile until punches are
     * bound.
     */
    private int completedPunchCount;

    public interface OnButtonClickListener {
        void onButtonClick(CardTileView cardTile, View button, TileCard card, TileCard.Punch punch);
    }

    public CardTileView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_page_tile, this);
        pointsText = (TextView) findViewById(R.id.points);
    }

    private void bindPunches(TileCard.Punch[] punches) {
        // With null or empty punches nothing is bound: buttons keep their layout state and
        // completedPunchCount keeps its old value.
        if (punches != null && punches.length != 0) {
            // One punch per button
            final int punchCount = buttonIds.length;

            // Number of punches at level 5
            int filledCount = 0;

            // Number of punches at level 3
            int redeemableCount = 0;

            // Loops over the four buttons, not over punches.length, so punches needs at least four
            // entries and any extra ones are ignored.
            for (int i = 0; i < punchCount; i++) {
                // Retrieve the button
                ImageButton button = (ImageButton) findViewById(buttonIds[i]);

                if (button == null) {
                    throw new IllegalArgumentException("Button is not found in layout/home_page_tile!");
                }

                // getPunch reads this index back to find the punch for a clicked button.
                button.setTag(R.id.punch_tag, i);

                // Add listener
                button.setOnClickListener(buttonClickListener);

                TileCard.Punch punch = punches[i];
                // A null level leaves the drawables unchanged and counts as 0 in the switch below,
                // so it is neither redeemable nor filled.
                Integer yellowLevel = punch.getLevel();
                if (yellowLevel != null) {
                    this.setPunchLevel(button, yellowLevel);
                }

                switch (yellowLevel != null ? yellowLevel : 0) {
                    case 3:
                        redeemableCount++;
                        break;
                    case 5:
                        filledCount++;
                        break;
                }
            }

            // Bind card state description
            TextView cardState = (TextView) findViewById(R.id.card_text);
            // Checked in order: all four at level 3 gives state 1, else all four at 5 gives state
            // 4, else any at 5 gives state 3, else state 2. Example: levels 5, 5, 3, 0 give
            // filledCount 2, so state 3.
            int cardStateText = R.string.home_tile_card_state_2;
            if (redeemableCount == 4) {
                cardStateText = R.string.home_tile_card_state_1;
            } else if (filledCount == 4) {
                cardStateText = R.string.home_tile_card_state_4;
            } else if (filledCount != 0) {
                cardStateText = R.string.home_tile_card_state_3;
            }

            cardState.setText(cardStateText);
            completedPunchCount = redeemableCount;
        }
    }

    public void setCard(TileCard card) {
        this.card = card;

        bindPunches(card.getPunches());

        pointsText.setText(this.getContext().getString(R.string.points_x, card.getPoints()));
        pointsText.setContentDescription(this.getContext().getString(R.string.a11y_points_x, card.getPoints()));
    }

    public TileCard getCard() {
        return card;
    }

    public void setOnPunchClickListener(OnButtonClickListener listener) {
        this.punchClickListener = listener;
    }

    /**
     * The same level goes on both the image and the background so both drawables switch together;
     * a missing drawable is skipped.
     */
    private void setPunchLevel(ImageButton button, int level) {
        Drawable drawable = button.getDrawable();
        if (drawable != null) {
            drawable.setLevel(level);
        }

        Drawable background = button.getBackground();
        if (background != null) {
            background.setLevel(level);
        }
    }

    private TileCard.Punch getPunch(View button) {
        Integer punchTag = (Integer) button.getTag(R.id.punch_tag);
        TileCard.Punch punch = card.getPunches()[punchTag];
        return punch;
    }

    public void blink() {
        startBlinkAnimation();
    }

    /**
     * The inflated set holds layer sets. A layer set with one child animates the whole tile;
     * otherwise its children come in pairs, both aimed at the same button. Pair k uses the
     * shuffled id at (k % 4): children 0 and 1 take order[0], 2 and 3 take order[1], and children
     * 8 and 9 wrap back to order[0].
     */
    void startBlinkAnimation() {
        AnimatorSet blinkAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this.getContext(), R.animator.card_blink_punches);
        int[] buttonsOrder = getRandomButtonOrder();

        int children = blinkAnimatorSet.getChildAnimations().size();
        for (int c = 0; c < children; c++) {
            AnimatorSet layerSet = (AnimatorSet) blinkAnimatorSet.getChildAnimations().get(c);
            int layerChildren = layerSet.getChildAnimations().size();
            for (int layer = 0; layer < layerChildren; layer++) {
                Animator childAnimator = layerSet.getChildAnimations().get(layer);
                if (layerChildren == 1) {
                    // Whole card background animation
                    childAnimator.setTarget(this);
                } else {
                    // buttonIndex holds a view id taken from the shuffled copy of buttonIds, which
                    // findViewById then resolves.
                    int buttonIndex = buttonsOrder[(layer / 2) % buttonIds.length];
                    View button = findViewById(buttonIndex);
                    Animator animatorGrow = layerSet.getChildAnimations().get(layer + 1);
                    childAnimator.setTarget(button);
                    animatorGrow.setTarget(button);

                    // Next iteration skips the paired animator handled above
                    layer++;
                }
            }
        }
        blinkAnimatorSet.addListener(animationEndListener);
        blinkAnimatorSet.start();

        // The sound starts right after the animation and does not wait for it to end.
        getSoundHelper().play(1);
    }

    /**
     * Shuffles a copy, so the static buttonIds keeps its order for bindPunches.
     */
    private int[] getRandomButtonOrder() {
        Random rand = new Random();
        int[] order = Arrays.copyOf(buttonIds, buttonIds.length);

        // Fisher-Yates shuffle
        for (int i = 0; i < order.length; i++) {
            int temp = order[i];
            // randomPosition falls in i to length - 1, so each slot swaps only with itself or a
            // later one.
            int randomPosition = i + rand.nextInt(order.length - i);
            order[i] = order[randomPosition];
            order[randomPosition] = temp;
        }
        return order;
    }

    private SoundHelper getSoundHelper() {
        // Casts the application context, so the app must run as RPApplication.
        return ((RPApplication) getContext().getApplicationContext()).getSoundHelper();
    }

    /**
     * Returns true only when a blink was started; callers use this to decide whether to wait for
     * the end listener.
     */
    public boolean blinkIfNoPunchesCompleted() {
        if (this.completedPunchCount == 0) {
            blink();
            return true;
        }
        return false;
    }

    @Override
    public void notifyActive() {
    }

    public void setOnHappyAnimationEndListener(OnHappyAnimationEndListener listener) {
        happyAnimationEndListener = listener;
    }

    public interface OnHappyAnimationEndListener {
        void onHappyAnimationFinished(CardTileView cardTile);
    }
}
