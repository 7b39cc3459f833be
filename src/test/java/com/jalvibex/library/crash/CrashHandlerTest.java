package com.jalvibex.library.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.jalvibex.library.LibraryCore;
import com.jalvibex.library.data.CrashInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final List<CrashInfo> reports = new ArrayList<>();

    @Before
    public void setUp() {
        LibraryCore.getInstance().init(ApplicationProvider.getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private CrashHandler install() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler handler = new CrashHandler();
        handler.setListener(reports::add);
        return handler;
    }

    private static void recurse(int depth, boolean other) {
        if (depth == 0) {
            throw other ? new IllegalArgumentException("other") : new IllegalStateException("boom");
        }
        recurse(depth - 1, other);
    }

    private static void crashThread(boolean other) throws InterruptedException {
        Thread thread = new Thread(() -> recurse(3, other));
        thread.start();
        thread.join();
    }

    @Test
    public void uncaughtCrashIsReportedWithGroupedStackThenDroppedOnceBlacklisted() throws Exception {
        CrashHandler handler = install();
        crashThread(false);

        assertEquals(1, reports.size());
        CrashInfo crash = reports.get(0);
        assertEquals("java.lang.IllegalStateException", crash.exception.name);
        assertTrue(crash.timestamp > 0);
        // recurse(0) throws, then recurse(1..3) are one frame repeated: one entry with count 3.
        assertEquals(1, crash.exception.frames.get(0).count);
        assertEquals(3, crash.exception.frames.get(1).count);

        handler.addSignatures(crash.signatures);
        // A new handler reads the blacklist back from storage.
        install();
        crashThread(false);
        crashThread(true);
        assertEquals(2, reports.size());
        assertEquals("java.lang.IllegalArgumentException", reports.get(1).exception.name);
    }

    @Test
    public void crashIsDroppedOnlyWhenAllItsSignaturesAreListed() throws Exception {
        CrashHandler handler = install();
        RuntimeException withCause = new RuntimeException(new IllegalStateException());
        handler.onCrash(Thread.currentThread(), withCause, false);
        handler.addSignatures(new ArrayList<>(reports.get(0).signatures.subList(0, 1)));
        handler.onCrash(Thread.currentThread(), withCause, false);

        handler.addSignatures(reports.get(0).signatures);
        handler.onCrash(Thread.currentThread(), withCause, false);
        assertEquals(2, reports.size());
    }
}
