/*
 * Checks that the manifest declares the activity, service and receiver with trailing underscores,
 * since each get…Info call throws for an undeclared component and fails the test. It then drives
 * the activity through setup until it is resumed, and creates and binds the service.
 */
package com.taldato.capoeirafighting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppComponentsTest {
    @Test
    public void theHostStartsTheDeclaredComponents() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        assertNotNull(packageManager.getActivityInfo(new ComponentName(app, MapRotateCreativesActivity_.class), 0));
        assertNotNull(packageManager.getServiceInfo(new ComponentName(app, GenProgressOptimalService_.class), 0));
        assertNotNull(packageManager.getReceiverInfo(new ComponentName(app, BuildSizeEmptyReceiver_.class), 0));

        // setup runs create, start and resume, so isResumed is true only if none of them failed.
        assertTrue(Robolectric.buildActivity(MapRotateCreativesActivity_.class).setup().get().isResumed());
        // Asserts nothing: it passes as long as creating the service and calling onBind throw
        // nothing.
        Robolectric.buildService(GenProgressOptimalService_.class).create().bind();
    }
}
