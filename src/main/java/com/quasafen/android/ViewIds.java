package com.quasafen.android;

/**
 * View ids reached as {@code ViewIds.id.x}. Each field is the R.id value of the same name.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final class id {

        private id() {
        }

        public static final int resolveWebView = R.id.resolveWebView;
    }
}
