/*
 * Shows one camera instruction page. It reads its InstructionPage from the fragment arguments,
 * then sets the image, its alignment and its bottom margin. Only on the flagged last page it shows
 * a done button that dismisses the parent dialog.
 */
package com.quasafen.android.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quasafen.android.R;
import com.quasafen.android.widget.FullWidthImageView;

public class InstructionPageFragment extends Fragment {
    public static Fragment newInstance(CameraInstructionsFragment.InstructionPage page) {
        InstructionPageFragment fragment = new InstructionPageFragment();
        Bundle bundle = new Bundle();
        // Storing the page in the arguments keeps it available when the system recreates the
        // fragment.
        bundle.putSerializable("instruction_page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.camera_instructions_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View doneButton = view.findViewById(R.id.done_button);
        FullWidthImageView iv = (FullWidthImageView)
                view.findViewById(R.id.instructions_page_iv);
        iv.setImageResource(getInstructionPage().getImageResId());
        iv.setImageAlignment(getInstructionPage().getImageAlignment());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                iv.getLayoutParams();
        // Anchors the image above the view with id camera_instructions_vpi. The bottom margin then
        // lifts it further, which matters only for the page built with a dimension margin.
        params.addRule(RelativeLayout.ABOVE, R.id.camera_instructions_vpi);
        params.bottomMargin = getInstructionPage().getBottomMargin();
        // The parameters are applied again so that the new rule and margin take effect.
        iv.setLayoutParams(params);

        if (getInstructionPage().isShowDoneButton()) {
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses only when the parent is a DialogFragment, as
                    // CameraInstructionsFragment is when it hosts the pages through its child
                    // fragment manager.
                    if (getParentFragment() instanceof DialogFragment)
                        ((DialogFragment) getParentFragment()).dismiss();
                }
            });
        } else {
            // GONE instead of INVISIBLE, so the hidden button takes no layout space.
            doneButton.setVisibility(View.GONE);
        }
    }

    private CameraInstructionsFragment.InstructionPage getInstructionPage() {
        // Reads from the arguments on each call, so any getArguments call before newInstance has
        // set them would fail.
        return (CameraInstructionsFragment.InstructionPage) getArguments()
                .getSerializable("instruction_page");
    }
}
