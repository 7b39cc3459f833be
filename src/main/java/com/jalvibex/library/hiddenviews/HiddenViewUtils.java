package com.jalvibex.library.hiddenviews;

import java.util.Iterator;
import java.util.List;

class HiddenViewUtils {

    static class TimedList {

        /**
         * Drops the values older than windowMs.
         */
        static <T> void trim(List<TimedValue<T>> list, long windowMs) {
            long oldest = System.currentTimeMillis() - windowMs;
            for (Iterator<TimedValue<T>> it = list.iterator(); it.hasNext(); ) {
                if (it.next().timestamp < oldest) {
                    it.remove();
                }
            }
        }
    }
}
