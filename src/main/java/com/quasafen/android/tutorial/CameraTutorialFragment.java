package com.quasafen.android.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quasafen.android.R;
import com.quasafen.android.widget.ViewPagerIndicator;

/**
 * How to photograph a receipt, page by page, over the camera: previous and next move through the
 * pages, next on the last page closes the tutorial. The recognizer camera's tutorial lays its pages
 * out with tutorial_screen2, the plain camera's with tutorial_screen1.
 */
public class CameraTutorialFragment extends Fragment {

    private static final String ARG_BLINK = "blink";

    private static final int[] PAGES = {
            R.drawable.instructions1, R.drawable.instructions2, R.drawable.instructions3,
            R.drawable.instructions4, R.drawable.instructions5, R.drawable.instructions6
    };

    private ViewPager viewPager;

    /**
     * @param blink true for the recognizer camera's tutorial
     */
    public static CameraTutorialFragment newInstance(boolean blink) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_BLINK, blink);
        CameraTutorialFragment fragment = new CameraTutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final int pageLayout = getArguments().getBoolean(ARG_BLINK) ? R.layout.tutorial_screen2 : R.layout.tutorial_screen1;
        viewPager = view.findViewById(R.id.view_pager);
        ViewPagerIndicator indicator = view.findViewById(R.id.view_pager_indicator);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(pageLayout, container, false);
                ((ImageView) page.findViewById(R.id.image)).setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        indicator.setPageCount(PAGES.length);
        viewPager.addOnPageChangeListener(indicator);

        view.findViewById(R.id.tutorial_previous_button).setOnClickListener(v -> {
            if (viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        view.findViewById(R.id.tutorial_next_button).setOnClickListener(v -> {
            if (viewPager.getCurrentItem() < PAGES.length - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (!isStateSaved()) {
                getParentFragmentManager().popBackStack();
            }
        });
    }
}
