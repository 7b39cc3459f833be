package com.jalvibex.library.hiddenviews;

class TimedValue<T> {
    final T value;
    final long timestamp;

    TimedValue(T value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
