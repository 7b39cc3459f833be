/*
 * Runnable that starts the given GIF animation when a Handler runs it.
 */
package com.quasafen.android.minigames

import pl.droidsonroids.gif.GifDrawable

internal class GifStartRunnable(private val gif: GifDrawable) : Runnable {

    override fun run() {
        gif.start()
    }
}
