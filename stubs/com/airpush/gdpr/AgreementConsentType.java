package com.airpush.gdpr;

import com.airpush.gdpr.internal.IAgreementConsentType;

/**
 * Stand-in for the consent SDK's consent type, which no registry serves: it only holds the id and
 * the agreement page URL that the app gives it.
 */
public class AgreementConsentType implements IAgreementConsentType {
    private final String consentTypeId;
    private final String agreementUrl;

    public AgreementConsentType(String consentTypeId, String agreementUrl) {
        this.consentTypeId = consentTypeId;
        this.agreementUrl = agreementUrl;
    }

    @Override
    public String getConsentTypeId() {
        return consentTypeId;
    }

    @Override
    public String getAgreementUrl() {
        return agreementUrl;
    }
}
