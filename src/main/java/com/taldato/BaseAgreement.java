package com.taldato;

import android.content.Context;

import com.airpush.gdpr.internal.ISdkAgreement;

/**
 * The class the consent SDK creates by name: it hands out the app's agreement.
 */
public class BaseAgreement {
    public ISdkAgreement getAgreement(Context context) {
        // Each call builds a new agreement; nothing is cached here.
        return new ConsentAgreement(context);
    }
}
