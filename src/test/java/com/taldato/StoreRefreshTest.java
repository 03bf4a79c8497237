package com.taldato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.taldato.capoeirafighting.Runable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class StoreRefreshTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = PreferenceStore.getInstance(app);

    /** Runs one refresh and waits until it has cleared the busy flag. */
    private void refresh() throws InterruptedException {
        // The refresh runs on another thread; the loop waits up to 5 seconds for busy to clear.
        Runable.run(app);
        for (int i = 0; i < 500 && store.busy; i++) {
            Thread.sleep(10);
        }
        assertFalse(store.busy);
    }

    @Test
    public void runStoresTheAgreementUrlOnceAtATime() throws Exception {
        // With a refresh marked as under way, run must return without touching the store.
        store.busy = true;
        Runable.run(app);
        // This gives a wrongly started refresh time to write before checking.
        Thread.sleep(200);
        assertTrue(store.busy);
        assertNull(store.getAgreementUrl());

        store.busy = false;
        refresh();
        // This value comes from the test manifest's meta-data, which refresh copies.
        assertEquals("http://127.0.0.1:8080", store.getAgreementUrl());
        // Network time is known, so no time is saved.
        assertEquals(-1L, store.getLong(PreferenceStore.TIME_KEY, -1L));
    }

    @Test
    public void withoutNetworkTimeTheStoredTimeFollowsTheBootTime() throws Exception {
        // With no network time, isTrusted is false, so the fallback path saves a time.
        ShadowSystemClock.setNetworkTimeAvailable(false);
        refresh();
        assertFalse(store.getBoolean(PreferenceStore.TIME_TRUSTED_KEY, true));
        long first = store.getLong(PreferenceStore.TIME_KEY, -1L);

        // Moves elapsedRealtime: the boot time read by the wall clock moves the other way.
        SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 60_000L);
        refresh();
        // The real wall clock is read a few times in a run, so the result may be off by a few ms.
        assertEquals(first + 60_000L, store.getLong(PreferenceStore.TIME_KEY, -1L), 20);
    }
}
