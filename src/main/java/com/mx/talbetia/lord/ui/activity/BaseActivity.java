package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;

/**
 * Base of the app's screens. Each screen draws its own title bar, so the theme has no action bar.
 */
public class BaseActivity extends Activity {
}
