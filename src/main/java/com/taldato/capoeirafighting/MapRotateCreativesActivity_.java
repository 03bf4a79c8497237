/*
 * Declares an empty activity subclass; all its behaviour comes from BaseActivity.
 */
package com.taldato.capoeirafighting;

import com.taldato.BaseActivity;

public class MapRotateCreativesActivity_ extends BaseActivity {

}
