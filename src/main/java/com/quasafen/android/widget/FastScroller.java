package com.quasafen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasafen.android.R;

/**
 * A vertical strip of index letters ("#" for names that start with no letter, then A to Z).
 * Touching or dragging along it reports the letter under the finger to the listener, once per
 * change, and shows that letter in the index view while the finger is down.
 */
public class FastScroller extends LinearLayout {

    static final String[] INDEXES = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnIndexSelectedListener {
        void onIndexSelected(String index);
    }

    private OnIndexSelectedListener listener;
    private TextView indexView;
    private String selectedIndex;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String index : INDEXES) {
            TextView letter = (TextView) inflater.inflate(R.layout.fast_scroller_index, this, false);
            letter.setText(index);
            addView(letter, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The view that shows the touched letter; it is hidden whenever no finger is down.
     */
    public void setIndexView(TextView indexView) {
        this.indexView = indexView;
        if (indexView != null) {
            indexView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                selectIndex(indexAt(event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = null;
                if (indexView != null) {
                    indexView.setVisibility(View.GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private String indexAt(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return INDEXES[0];
        }
        int i = (int) ((y - getPaddingTop()) * INDEXES.length / height);
        return INDEXES[Math.max(0, Math.min(i, INDEXES.length - 1))];
    }

    private void selectIndex(String index) {
        if (indexView != null) {
            indexView.setText(index);
            indexView.setVisibility(View.VISIBLE);
        }
        if (index.equals(selectedIndex)) {
            return;
        }
        selectedIndex = index;
        if (listener != null) {
            listener.onIndexSelected(index);
        }
    }
}
