package com.jalvibex.library.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashSignaturesTest {

    @Test
    public void savedJsonLoadsBack() {
        CrashSignatures signatures = new CrashSignatures();
        signatures.signatures.add("java.lang.IllegalStateException at C.a(C.java:1)");
        assertEquals(signatures.signatures, CrashSignatures.fromJson(signatures.toJsonObject().toString()).signatures);
    }

    @Test
    public void nullOrBadJsonGivesNullAndMissingKeyAnEmptySet() {
        assertNull(CrashSignatures.fromJson(null));
        assertNull(CrashSignatures.fromJson("{not json"));
        assertTrue(CrashSignatures.fromJson("{}").signatures.isEmpty());
    }
}
