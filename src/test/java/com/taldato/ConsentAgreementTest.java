/*
 * Tests the app's agreement, built through SdkAgreement under Robolectric, against the same
 * preference store it uses. The cases cover the agreement page URL before and after page bytes are
 * stored, what setUserConsent saves and when it starts an upload, and the upload that creation
 * starts for an unsent consent. Uploads are observed through ConsentUploadThread.lastInstance,
 * which is cleared before each test.
 */
package com.taldato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.airpush.gdpr.internal.IAgreementConsentType;
import com.airpush.gdpr.internal.ISdkAgreement;
import com.taldato.capoeirafighting.SdkAgreement;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentAgreementTest {
    /**
     * Key of the flag saying whether the consent was sent; reads use true as the default, so a
     * false result shows false was written.
     */
    private static final String SENT = "IoGWFncmVlbWVudF9zZXJ2ZXJfc3RhdGU";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = PreferenceStore.getInstance(app);

    @Before
    public void clearUploads() {
        // Clearing it makes awaitUpload wait for an upload started by the current test, not one
        // left by an earlier test.
        ConsentUploadThread.lastInstance = null;
    }

    private ISdkAgreement agreement() {
        return new SdkAgreement().getAgreement(app);
    }

    /** Waits for the upload that was started and returns it once it has ended. */
    private static ConsentUploadThread awaitUpload() throws InterruptedException {
        // Polls for at most 500 × 10 ms, five seconds; if no upload appears, upload stays null and
        // join throws, failing the test.
        for (int i = 0; i < 500 && ConsentUploadThread.lastInstance == null; i++) {
            Thread.sleep(10);
        }
        ConsentUploadThread upload = ConsentUploadThread.lastInstance;
        upload.join();
        return upload;
    }

    @Test
    public void givesTheBundledPageUntilACopyIsCached() throws Exception {
        IAgreementConsentType[] types = agreement().getConsentTypes();
        assertEquals(1, types.length);
        String bundledUrl = types[0].getAgreementUrl();
        // With no page bytes stored, the URL is not a file URL.
        assertFalse(bundledUrl.startsWith("file:"));

        byte[] page = "<p>cached</p>".getBytes(StandardCharsets.UTF_8);
        // Once page bytes are stored, the agreement writes them to a file and returns that file's
        // URI.
        store.putBytes("I1iWh0bWxfYWdyZWVtZW50", page);
        File cached = new File(new URI(agreement().getConsentTypes()[0].getAgreementUrl()));
        assertArrayEquals(page, Files.readAllBytes(cached.toPath()));
        // The written file keeps the name that the bundled URL ends with.
        assertTrue(bundledUrl.endsWith(cached.getName()));
    }

    @Test
    public void setUserConsentStoresItAndSendsItOnlyWithAnAgreementUrl() throws Exception {
        ISdkAgreement agreement = agreement();
        IAgreementConsentType type = agreement.getConsentTypes()[0];
        agreement.setUserConsent(type, 1234L, true);
        assertEquals(type.getConsentTypeId(), store.getString("IoGWFncmVlbWVudF90eXBl", null));
        assertTrue(store.getBoolean("IoGWFncmVlbWVudF9zdGF0ZQ", false));
        assertEquals(1234L, store.getLong("IoGWFncmVlbWVudF90aW1lc3RhbXA", 0));
        assertFalse(store.getBoolean(SENT, true));
        // Gives an upload time to start; none must, because refresh has not yet stored an
        // agreement URL.
        Thread.sleep(200);
        assertNull(ConsentUploadThread.lastInstance);

        // Copies the agreement URL from the manifest meta-data, after which a consent change
        // starts an upload.
        store.refresh();
        agreement.setUserConsent(type, 5678L, false);
        ConsentUploadThread upload = awaitUpload();
        // The upload carries the timestamp of the latest change, 5678, not the earlier 1234.
        assertEquals(5678L, upload.timestamp);
        // The address is a hidden string, so the request fails, is logged, and the consent stays unsent.
        assertFalse(ShadowLog.getLogsForTag(Logger.TAG).isEmpty());
        assertFalse(store.getBoolean(SENT, true));
    }

    @Test
    public void withAnAgreementUrlCreationResendsAndFetchRemoteStatusReportsNoFailure() throws Exception {
        store.refresh();
        // An unsent consent with timestamp 42 is what makes creating the agreement start an upload
        // carrying 42.
        store.putBoolean(SENT, false);
        store.putLong("IoGWFncmVlbWVudF90aW1lc3RhbXA", 42L);
        ISdkAgreement agreement = agreement();
        assertEquals(42L, awaitUpload().timestamp);

        ShadowLog.clear();
        // Stays -1 unless the callback runs; the assertions below expect it never runs and exactly
        // one message is logged.
        int[] reported = {-1};
        agreement.fetchRemoteStatus(agreement.getConsentTypes()[0], status -> reported[0] = status);
        assertEquals(-1, reported[0]);
        assertEquals(1, ShadowLog.getLogsForTag(Logger.TAG).size());
    }
}
