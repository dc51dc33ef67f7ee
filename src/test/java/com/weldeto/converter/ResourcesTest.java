/*
 * For each nested resource type of the app's, the base library's and the Wi-Fi library's R
 * classes, checks every constant against the field of the same name in the matching nested class
 * of com.weldeto.converter.generated.R.
 */
package com.weldeto.converter;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every constant of the three hand-written R classes is the id aapt gave that resource. */
    @Test
    public void handWrittenIdsMatchAapt() throws Exception {
        for (Class<?> r : new Class<?>[]{R.class, com.tallevo.base.R.class, com.weldeto.converter.wifip2plibrary.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                // A type with no generated counterpart fails with ClassNotFoundException, and a
                // missing field later with NoSuchFieldException.
                Class<?> generated = Class.forName("com.weldeto.converter.generated.R$" + type.getSimpleName());
                for (Field field : type.getDeclaredFields()) {
                    String name = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    // Compared as hex strings so a failing message shows both ids in their usual
                    // form.
                    assertEquals(name, Integer.toHexString(generated.getField(field.getName()).getInt(null)),
                            Integer.toHexString(field.getInt(null)));
                }
            }
        }
    }
}
