/*
 * Plain mutable holder of tick times, insertion-ordered named counts, and hit and miss tallies.
 */
package com.quasafen.android.metrics

class CountStats {
    var startTicks: Long = 0; var endTicks: Long = 0; var elapsedTicks: Long = 0; var lastTicks: Long = 0
    val counts: HashMap<String, Int> = LinkedHashMap()
    var hitCount: Int = 0; var missCount: Int = 0
}
