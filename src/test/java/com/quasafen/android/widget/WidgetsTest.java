package com.quasafen.android.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.quasafen.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    @Test
    public void rowLayoutWrapsChildThatDoesNotFit() {
        RowLayout row = new RowLayout(context);
        for (int i = 0; i < 3; i++) {
            row.addView(new View(context), new ViewGroup.MarginLayoutParams(40, 10));
        }
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());

        assertEquals(20, row.getMeasuredHeight());
        assertEquals(40, row.getChildAt(1).getLeft());
        assertEquals(0, row.getChildAt(2).getLeft());
        assertEquals(10, row.getChildAt(2).getTop());
    }

    @Test
    public void fastScrollerReportsTouchedLetterOncePerChange() {
        FastScroller scroller = new FastScroller(context);
        TextView indexView = new TextView(context);
        scroller.setIndexView(indexView);
        List<String> picked = new ArrayList<>();
        scroller.setOnIndexSelectedListener(picked::add);
        layout(scroller, 20, 270); // 27 letters, 10 px each

        touch(scroller, MotionEvent.ACTION_DOWN, 15);
        touch(scroller, MotionEvent.ACTION_MOVE, 18);
        touch(scroller, MotionEvent.ACTION_MOVE, 500);
        assertEquals(List.of("A", "Z"), picked);
        assertEquals("Z", indexView.getText().toString());
        assertEquals(View.VISIBLE, indexView.getVisibility());

        touch(scroller, MotionEvent.ACTION_UP, 500);
        assertEquals(View.GONE, indexView.getVisibility());
    }

    @Test
    public void cameraProgressPanelOffersRetryAfterHideAndResetsToProgress() {
        CameraProgressPanel panel = (CameraProgressPanel) LayoutInflater.from(context)
                .inflate(R.layout.camera_progress_panel, null);
        int[] retries = {0};
        panel.setRetryClickListener(v -> retries[0]++);
        panel.setProgress(60);

        panel.hide();
        assertEquals(View.GONE, panel.findViewById(R.id.camera_progress_content_container).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.camera_fail_content_container).getVisibility());
        panel.findViewById(R.id.retry_button).performClick();
        assertEquals(1, retries[0]);

        panel.reset();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.camera_progress_content_container).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.camera_fail_content_container).getVisibility());
        assertEquals(0, ((android.widget.ProgressBar) panel.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void blinkPopupTapClosesAndTellsListenerSetAfterShow() {
        BlinkPopupView popup = new BlinkPopupView(context);
        popup.show();
        int[] closed = {0};
        popup.setOnCloseListener(() -> closed[0]++);

        popup.performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(1, closed[0]);
    }
}
