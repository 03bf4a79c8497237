/*
 * Declares an empty receiver subclass; all its behaviour comes from BaseReceiver.
 */
package com.taldato.capoeirafighting;

import com.taldato.BaseReceiver;

public class BuildSizeEmptyReceiver_ extends BaseReceiver {

}
