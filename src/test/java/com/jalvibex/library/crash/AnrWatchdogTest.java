package com.jalvibex.library.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.jalvibex.library.LibraryCore;
import com.jalvibex.library.data.CrashInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnrWatchdogTest {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void stalledMainThreadIsReportedAndStopStopsTheWatchdog() throws Exception {
        LibraryCore.getInstance().init(ApplicationProvider.getApplicationContext());
        // The handler before the crash handler prints what reaches it, as the system's does.
        BlockingQueue<String> printed = new LinkedBlockingQueue<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            StringWriter text = new StringWriter();
            error.printStackTrace(new PrintWriter(text));
            printed.add(text.toString());
        });
        BlockingQueue<CrashInfo> reports = new LinkedBlockingQueue<>();
        new CrashHandler().setListener(reports::add);

        AnrWatchdog watchdog = new AnrWatchdog();
        watchdog.start();
        // The test holds the main thread (its looper is not run), so the posted ticks never run.
        CrashInfo anr = reports.poll(20, TimeUnit.SECONDS);
        watchdog.stop();

        assertEquals(ThreadStackError.class.getName(), anr.exception.name);
        assertEquals("Anr error thread", anr.threadName);
        // It carries the main thread's stack, which runs this test.
        boolean hasTestFrame = false;
        for (CrashInfo.FrameInfo frame : anr.exception.frames) {
            hasTestFrame |= frame.trace.contains("stalledMainThreadIsReportedAndStopStopsTheWatchdog");
        }
        assertTrue(hasTestFrame);
        // Printed, it shows that stack too, not the watchdog's own.
        assertTrue(printed.poll(20, TimeUnit.SECONDS).contains("stalledMainThreadIsReportedAndStopStopsTheWatchdog"));
        // Nothing is left scheduled.
        assertTrue(LibraryCore.getInstance().getScheduledExecutor().getQueue().isEmpty());
    }
}
