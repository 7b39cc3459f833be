package com.quasafen.android.events;

import com.quasafen.android.net.InitAppRequest;

/**
 * Posted with the current init data (null when there is none yet).
 */
public class InitDataEvent {
    private final InitAppRequest.InitAppDataSet initData;

    public InitDataEvent(InitAppRequest.InitAppDataSet initData) {
        this.initData = initData;
    }

    public InitAppRequest.InitAppDataSet getInitData() {
        return initData;
    }
}
