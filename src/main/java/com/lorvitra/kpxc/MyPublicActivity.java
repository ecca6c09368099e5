package com.lorvitra.kpxc;

import android.app.Activity;

/**
 * Common base of the login and registration screens.
 */
public class MyPublicActivity extends Activity {
}
