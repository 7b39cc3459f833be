package com.microblink;

/**
 * Date and time strings the recognizer read, each with its confidence.
 */
public final class OcrResult {
    public String date;
    public float dateConfidence;
    public String time;
    public float timeConfidence;
}
