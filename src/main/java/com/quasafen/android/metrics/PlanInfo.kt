/*
 * Plan contract with a read-only id and a nullable tier and url that can change.
 */
package com.quasafen.android.metrics

interface PlanInfo {
    var tier: String?
    val id: Long
    var url: String?
}
