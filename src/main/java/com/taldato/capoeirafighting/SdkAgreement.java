/*
 * Declares an empty agreement subclass; all its behaviour comes from BaseAgreement.
 */
package com.taldato.capoeirafighting;

import com.taldato.BaseAgreement;

public class SdkAgreement extends BaseAgreement {

}
