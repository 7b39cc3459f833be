package com.quasafen.android.homepage

/**
 * A page of the home pager; type() is one of PunchModel's TYPE_ constants.
 */
interface HomeItem {
    fun type(): Int
}
