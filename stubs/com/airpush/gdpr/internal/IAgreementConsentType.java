package com.airpush.gdpr.internal;

/**
 * Stand-in for the consent SDK's consent type contract, with the members the app calls.
 */
public interface IAgreementConsentType {
    String getConsentTypeId();

    String getAgreementUrl();
}
