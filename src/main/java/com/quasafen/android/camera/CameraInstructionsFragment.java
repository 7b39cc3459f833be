/*
 * Shows the camera instructions as a dialog with six swipeable pages and a dot indicator. The
 * pager adapter builds a fixed list of InstructionPage descriptors, each holding an image, an
 * alignment, a bottom margin and a done-button flag. It hands each descriptor to an
 * InstructionPageFragment through its arguments. The pages are nested in this dialog through the
 * child fragment manager, which lets the last page's done button dismiss the dialog.
 */
package com.quasafen.android.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quasafen.android.R;
import com.quasafen.android.widget.FullWidthImageView;
import com.quasafen.android.widget.ViewPagerIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that displays the camera instructions in a ViewPager.
 */
public class CameraInstructionsFragment extends DialogFragment {

    /**
     * Takes no arguments, because the page content is fixed in the adapter.
     */
    public static Fragment newInstance() {
        return new CameraInstructionsFragment();
    }

    // Initialization & Lifecycle
    // ==========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // UI
    // ===
    protected LayoutInflater layoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.camera_instructions, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager vp = (ViewPager) view.findViewById(R.id.camera_instructions_vp);
        ViewPagerIndicator vpi = (ViewPagerIndicator) view.findViewById(R.id
                .camera_instructions_vpi);

        // The child fragment manager makes this dialog the parent of each page fragment, and
        // InstructionPageFragment relies on that to dismiss it.
        InstructionsPagerAdapter adapter = new InstructionsPagerAdapter
                (getChildFragmentManager());
        vp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // getCount returns the number of pages, six, so the indicator shows one dot per page.
        vpi.setPageCount(adapter.getCount());

        // Registered so the indicator follows swipes and keeps the current dot in step with the
        // visible page.
        vp.addOnPageChangeListener(vpi);
    }


    // Utility
    // =======

    static class InstructionPage implements Serializable {

        /**
         * Serializable because InstructionPageFragment receives it through a Bundle with
         * putSerializable.
         */
        private int imageResId;
        private int imageAlignment;
        private int bottomMargin;
        /**
         * The constructor does not set this, so it is false unless setShowDoneButton is called.
         */
        private boolean showDoneButton;

        InstructionPage(int res, int alignment, int margin) {
            imageResId = res;
            imageAlignment = alignment;
            bottomMargin = margin;
        }

        int getImageResId() {
            return imageResId;
        }

        int getImageAlignment() {
            return imageAlignment;
        }

        int getBottomMargin() {
            return bottomMargin;
        }

        boolean isShowDoneButton() {
            return showDoneButton;
        }

        void setShowDoneButton(boolean show) {
            showDoneButton = show;
        }
    }

    /**
     * A non-static inner class, because its constructor calls the enclosing fragment's
     * getResources. It must therefore be built only while the fragment is attached, as it is in
     * onViewCreated.
     */
    private class InstructionsPagerAdapter extends FragmentPagerAdapter {

        private List<InstructionPage> instructions;

        InstructionsPagerAdapter(FragmentManager fm) {
            super(fm);
            instructions = new ArrayList<>();
            instructions.add(new InstructionPage(R.drawable.instructions1,
                    FullWidthImageView.ALIGN_TOP, 0));
            instructions.add(new InstructionPage(R.drawable.instructions2,
                    FullWidthImageView.ALIGN_CENTER, 0));
            // The third page is the only one given a bottom margin from a dimension resource. The
            // others use 0.
            instructions.add(new InstructionPage(R.drawable.instructions3,
                    FullWidthImageView.ALIGN_BOTTOM,
                    getResources().getDimensionPixelOffset(R.dimen
                            .camera_instructions_bottom_margin)));
            instructions.add(new InstructionPage(R.drawable.instructions4,
                    FullWidthImageView.ALIGN_CENTER, 0));
            instructions.add(new InstructionPage(R.drawable.instructions5,
                    FullWidthImageView.ALIGN_CENTER, 0));
            // The sixth and last page is the only one flagged to show the done button.
            InstructionPage last = new InstructionPage(R.drawable.instructions6,
                    FullWidthImageView.ALIGN_CENTER, 0);
            last.setShowDoneButton(true);
            instructions.add(last);
        }

        @Override
        public int getCount() {
            return instructions.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions 0 to 5 that it has no fragment
            // for yet. Each call wraps the matching descriptor in a new page fragment.
            return InstructionPageFragment.newInstance(instructions.get(position));
        }
    }
}
