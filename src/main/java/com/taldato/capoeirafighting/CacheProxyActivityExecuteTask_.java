/*
 * Declares an empty task subclass; all its behaviour comes from BaseTask.
 */
package com.taldato.capoeirafighting;

import com.taldato.BaseTask;

public class CacheProxyActivityExecuteTask_ extends BaseTask {

}
