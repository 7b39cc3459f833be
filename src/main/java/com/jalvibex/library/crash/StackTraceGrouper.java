/*
 * Compresses a stack trace into FrameInfo entries in one pass. Consecutive copies of a frame
 * become one counted entry, and a block of frames repeated back to back becomes one set of entries
 * whose counts rise and which share a group number. traceMap records where each frame string was
 * seen. When a frame reappears non-adjacently, its earlier indices become candidate starts, and
 * frames are held back while candidates keep matching. Held frames are added plainly once no
 * candidate fits or the trace ends.
 */
package com.jalvibex.library.crash;

import com.jalvibex.library.data.CrashInfo;
import com.jalvibex.library.util.CollectionUtils;
import com.jalvibex.library.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class StackTraceGrouper {

    // Collapses repeated frames and repeated sequences of frames into counted, grouped entries.
    public static void groupFrames(StackTraceElement[] stackTrace, ArrayList<CrashInfo.FrameInfo> frames) {
        int currentGroup = 1;
        HashMap<String, ArrayList<Integer>> traceMap = new HashMap<>();
        ArrayList<Integer> matches = new ArrayList<>();
        int frameLength = 0;
        int frameEnd = 0;
        for (int i = 0; i < stackTrace.length; ++i) {
            StackTraceElement frame = stackTrace[i];
            String currentName = frame == null ? null : frame.toString();
            boolean isLastFrame = false;
            if (!matches.isEmpty()) {
                // matches holds the starts of earlier copies that still equal the held frames.
                // frameLength counts the held frames, and frameEnd is the index just before the
                // first held frame.
                int matchStart = filterMatches(matches, currentName, frameLength, stackTrace);
                if (matches.size() != 0) {
                    for (int m = 0; m < matches.size(); ++m) {
                        int startIndex = matches.get(m);
                        int endIndex = startIndex + frameLength;
                        // A candidate ending at frameEnd is the block directly before the held
                        // frames, so the block repeats exactly. For A B A B: at i=3, candidate 0
                        // ends at 1, and A and B each get count 2 and group 1.
                        if (endIndex != frameEnd) {
                            continue;
                        }
                        isLastFrame = true;
                        int previousTraceStartIndex = frames.size() - (frameLength + 1);
                        boolean haveCommonSection = true;
                        for (int j = frames.size() - 1; j >= 0 && j >= previousTraceStartIndex; j--) {
                            CrashInfo.FrameInfo f = frames.get(j);
                            if (j == previousTraceStartIndex) {
                                // The block's first frame keeps only its newest index so that a
                                // third copy can match from it. The other frames forget their
                                // indices.
                                trimGroup(f.trace, traceMap);
                            } else {
                                clearGroup(f.trace, traceMap);
                            }
                            f.count++;
                            // A count above 2 means the block already has a group, so no new group
                            // number is used.
                            if (f.count > 2) {
                                haveCommonSection = false;
                            } else {
                                f.group = currentGroup;
                            }
                        }
                        if (haveCommonSection) {
                            currentGroup++;
                        }
                        matches.clear();
                        break;
                    }
                    // The trace ended mid-match, so the held frames are emitted from the
                    // candidate's copy, whose strings are equal, followed by the current frame.
                    if (!isLastFrame && i == stackTrace.length - 1) {
                        int matchSectionStart = matches.get(0);
                        for (int j = matchSectionStart; j < matchSectionStart + frameLength; ++j) {
                            addFrame(stackTrace[j].toString(), frames);
                        }
                        addFrame(currentName, frames);
                        return;
                    }
                    frameLength += 1;
                } else {
                    // No candidate survived, so the held frames are emitted from the start that
                    // filterMatches returned. The current frame is then handled normally.
                    for (int j = matchStart; j < matchStart + frameLength; ++j) {
                        addFrame(stackTrace[j].toString(), frames);
                    }
                }
            }

            ArrayList<Integer> indices = traceMap.get(currentName);
            if (indices == null) {
                indices = new ArrayList<>();
                traceMap.put(currentName, indices);
            }

            if (!isLastFrame && matches.isEmpty()) {
                if (indices.isEmpty()) {
                    addFrame(currentName, frames);
                } else {
                    int idx = indices.get(indices.size() - 1);
                    // A frame equal to the previous one only raises the last entry's count, so A A
                    // A gives A with count 3.
                    if (idx == i - 1) {
                        CrashInfo.FrameInfo f = frames.get(frames.size() - 1);
                        f.count++;
                    } else if (i == stackTrace.length - 1) {
                        addFrame(currentName, frames);
                    } else {
                        // A non-adjacent repeat starts holding frames, and the current frame is
                        // not added yet.
                        frameLength = 1;
                        frameEnd = i - 1;
                        matches.addAll(indices);
                    }
                }
            }

            if (!isLastFrame) {
                indices.add(i);
            }
        }
    }

    private static void addFrame(String trace, ArrayList<CrashInfo.FrameInfo> frames) {
        CrashInfo.FrameInfo f = new CrashInfo.FrameInfo();
        f.trace = trace;
        f.count = 1;
        frames.add(f);
    }


    /**
     * Compares each candidate's frame at offset traceLength with name and removes the candidates
     * that differ. It returns the start of the last one removed if the list empties, otherwise -1.
     */
    private static int filterMatches(ArrayList<Integer> matches, String name, int traceLength, StackTraceElement[] stackTrace) {
        int result = -1;
        for (int i = 0; i < matches.size();) {
            if (ObjectUtils.equals(name, stackTrace[matches.get(i) + traceLength].toString())) {
                ++i;
            } else {
                if (matches.size() == 1) {
                    result = matches.get(0);
                }
                matches.remove(i);
            }
        }
        return result;
    }

    private static void trimGroup(String name, HashMap<String, ArrayList<Integer>> traceMap) {
        ArrayList<Integer> group = traceMap.get(name);
        if (!CollectionUtils.isNullOrEmpty(group)) {
            Integer last = group.get(group.size() - 1);
            group.clear();
            group.add(last);
        }
    }

    private static void clearGroup(String name, HashMap<String, ArrayList<Integer>> traceMap) {
        ArrayList<Integer> group = traceMap.get(name);
        if (group != null) {
            group.clear();
        }
    }
}
