package com.quasafen.android.util;

import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.ToneGenerator;

/**
 * Plays the app's short interface sounds by number: {@link #SHUTTER} is the camera's shutter
 * click, every other number a short beep.
 */
public class SoundHelper {

    public static final int SHUTTER = 6;

    private static final int BEEP_MS = 80;

    private MediaActionSound actionSound;
    private ToneGenerator toneGenerator;

    public void play(int sound) {
        if (sound == SHUTTER) {
            if (actionSound == null) {
                actionSound = new MediaActionSound();
            }
            actionSound.play(MediaActionSound.SHUTTER_CLICK);
        } else {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME / 2);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
        }
    }
}
