package com.taldato;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's activity, which is not rebuilt here.
 */
public class BaseActivity extends Activity {
}
