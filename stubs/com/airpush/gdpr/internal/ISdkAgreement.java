package com.airpush.gdpr.internal;

/**
 * Stand-in for the consent SDK's contract that an app's agreement implements.
 */
public interface ISdkAgreement {
    void fetchRemoteStatus(IAgreementConsentType agreementConsentType, IOnRemoteStatusListener callback);

    IAgreementConsentType[] getConsentTypes();

    String getSdkIdentifier();

    void setUserConsent(IAgreementConsentType agreementConsentType, long timestamp, boolean newConsentState);
}
