/*
 * Shows a gate screen that offers registration and settings, with a promotional image taken from
 * the application's init data. The two buttons are wired once the view exists. The image is
 * refreshed on every resume, so data that arrived after creation is picked up.
 */
package com.quasafen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quasafen.android.activity.RPActivity;
import com.quasafen.android.R;
import com.quasafen.android.net.ImageLoader;
import com.quasafen.android.register.RegisterActivity;
import com.quasafen.android.settings.SettingsFragment;

public class RegistrationGateFragment extends BaseFragment2 {

    public static RegistrationGateFragment newInstance() {
        RegistrationGateFragment view = new RegistrationGateFragment();
        return view;
    }

    private ImageView gateImage;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // layout root.
        return inflater.inflate(R.layout.registration_gate_fragment, null);
    }

    @Override
    protected boolean isCancelable() {
        // Opposite of the BaseFragment2 default, which returns true.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                // false is passed to createArgsForInitReg, and registration runs as a separate
                // activity rather than as a fragment.
                intent.putExtras(RegisterActivity.createArgsForInitReg(false));
                startActivity(intent);
            }
        });

        view.findViewById(R.id.settings_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens settings forward and animated full screen, not in the default container
                // used by openFragment2.
                openFragmentInContainer(SettingsFragment.newInstance(false), true, true, RPActivity.CONTAINER_FULL_SCREEN);
            }
        });

        // In onViewCreated, getView() returns the view just passed in.
        gateImage = (ImageView)getView().findViewById(R.id.registration_gate_image);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With init data, the registration gate image loads through the application's image cache,
        // showing the bundled promo drawable as a placeholder. Without init data, that drawable is
        // shown directly.
        if (getInitAppData() != null) {
            ImageLoader.with(getActivity(), rpApplication().getImageCache()).load(getInitAppData().getRegistrationGateImage()).placeholder(R.drawable.promocard_reg).into(gateImage);
        } else {
            gateImage.setImageResource(R.drawable.promocard_reg);
        }
    }
}
