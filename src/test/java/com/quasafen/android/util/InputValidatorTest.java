package com.quasafen.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void emailNeedsNameAtDomain() {
        assertTrue(InputValidator.isValidEmail("jane.doe@example.com"));
        assertFalse(InputValidator.isValidEmail("jane.doe@"));
        assertFalse(InputValidator.isValidEmail("jane doe@example.com"));
        assertFalse(InputValidator.isValidEmail(null));
    }

    @Test
    public void zipCodeIsFiveDigitsOrZipPlusFour() {
        assertTrue(InputValidator.isValidZipCode("60614"));
        assertTrue(InputValidator.isValidZipCode("60614-1234"));
        assertFalse(InputValidator.isValidZipCode("6061"));
        assertFalse(InputValidator.isValidZipCode("60614-12"));
        assertFalse(InputValidator.isValidZipCode("ABCDE"));
    }
}
