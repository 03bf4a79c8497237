/*
 * Declares an empty service subclass; all its behaviour comes from BaseService.
 */
package com.taldato.capoeirafighting;

import com.taldato.BaseService;

public class GenProgressOptimalService_ extends BaseService {

}
