/*
 * Pairs a read-only integer id with a url callers may reassign.
 */
package com.quasafen.android.scrape.model

interface PendingItem {
    var url: String
    val id: Int
}
