/*
 * Reads Runable's private static nameMatched through reflection after each call to pull: it must
 * be true after the fully qualified class name and false after the bare "Runable", so the check
 * compares against the full name. Plain JUnit runs it, with no Robolectric.
 */
package com.taldato.capoeirafighting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class RunableTest {
    @Test
    public void pullNotesWhetherTheNameIsRunablesOwn() throws Exception {
        Field nameMatched = Runable.class.getDeclaredField("nameMatched");
        nameMatched.setAccessible(true);
        Runable.pull(Runable.class.getName());
        assertTrue(nameMatched.getBoolean(null));
        Runable.pull("Runable");
        assertFalse(nameMatched.getBoolean(null));
    }
}
