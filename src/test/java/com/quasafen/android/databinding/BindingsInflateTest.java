package com.quasafen.android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewbinding.ViewBinding;

import com.quasafen.android.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout that has a binding class inflates through it: a missing or mistyped view makes
 * bind() throw, and all such layouts are named at once.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (Field layout : R.layout.class.getFields()) {
            Class<?> binding;
            try {
                binding = Class.forName(BindingsInflateTest.class.getPackage().getName() + "."
                        + bindingName(layout.getName()));
            } catch (ClassNotFoundException noBinding) {
                continue;
            }
            try {
                ViewBinding b = (ViewBinding) binding
                        .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, null, false);
                assertTrue(b.getRoot() != null);
                bound++;
            } catch (InvocationTargetException e) {
                failures.add(layout.getName() + ": " + e.getCause());
            }
        }
        assertEquals("[]", failures.toString());
        // the 105 bindings of the app's own layouts and MinigameButtonContainerBinding, less MerchantSigninBinding
        // while it is not built
        assertTrue("bound " + bound, bound >= 105);
    }

    private static String bindingName(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
