package com.jalvibex.library.crash;

import static org.junit.Assert.assertEquals;

import com.jalvibex.library.data.CrashInfo;

import org.junit.Test;

import java.util.ArrayList;

public class StackTraceGrouperTest {

    private static ArrayList<CrashInfo.FrameInfo> group(String... methods) {
        StackTraceElement[] stack = new StackTraceElement[methods.length];
        for (int i = 0; i < methods.length; i++) {
            stack[i] = new StackTraceElement("C", methods[i], "C.java", 1);
        }
        ArrayList<CrashInfo.FrameInfo> frames = new ArrayList<>();
        StackTraceGrouper.groupFrames(stack, frames);
        return frames;
    }

    private static String describe(ArrayList<CrashInfo.FrameInfo> frames) {
        StringBuilder sb = new StringBuilder();
        for (CrashInfo.FrameInfo f : frames) {
            sb.append(f.trace.substring(2, f.trace.indexOf('('))).append('x').append(f.count).append('g').append(f.group).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void sameFrameInARowBecomesOneCountedEntry() {
        assertEquals("ax1g0 bx3g0 cx1g0", describe(group("a", "b", "b", "b", "c")));
    }

    @Test
    public void repeatedSectionIsGrouped() {
        assertEquals("ax2g1 bx2g1 cx1g0", describe(group("a", "b", "a", "b", "c")));
    }

    @Test
    public void sectionCutOffByTheEndIsKeptPlain() {
        assertEquals("ax1g0 bx1g0 cx1g0 ax1g0 bx1g0", describe(group("a", "b", "c", "a", "b")));
    }
}
