/*
 * Prints the agreement's SDK identifier and each consent type's id and page URL, then sets consent
 * to true for the first type at the current time. Last it asks for that type's remote status and
 * prints it, or says none was reported when the callback was never called.
 */
package com.taldato.capoeirafighting;

import android.content.Context;

import com.airpush.gdpr.internal.IAgreementConsentType;
import com.airpush.gdpr.internal.ISdkAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the consent SDK's part, the host that nothing serves, under Robolectric: not a test, it
 * asserts nothing. Start it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentHostExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        ISdkAgreement agreement = new SdkAgreement().getAgreement(context);
        System.out.println("SDK identifier: " + agreement.getSdkIdentifier());
        for (IAgreementConsentType type : agreement.getConsentTypes()) {
            System.out.println("Consent type " + type.getConsentTypeId() + ", agreement page " + type.getAgreementUrl());
        }
        // Index 0 assumes at least one consent type; with none, this throws.
        IAgreementConsentType type = agreement.getConsentTypes()[0];
        agreement.setUserConsent(type, System.currentTimeMillis(), true);
        System.out.println("Consent set to true");
        // -1 stands for no report, since the callback is the only thing that changes it.
        int[] status = {-1};
        agreement.fetchRemoteStatus(type, newStatus -> status[0] = newStatus);
        System.out.println(status[0] < 0 ? "No remote status reported" : "Remote status: " + status[0]);
    }
}
