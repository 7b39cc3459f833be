package com.quasafen.android.fragment;

/**
 * Base of the home page's tab screens; it offers the same services as BaseFragment2.
 */
public abstract class BaseFragment3 extends BaseFragment2 {
}
