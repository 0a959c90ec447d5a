// Stand-in for React Native's ReactActivity: an Activity whose content is a React component,
// driven by its ReactActivityDelegate.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/**
 * Extends Activity, whereas React Native's ReactActivity extends AppCompatActivity.
 */
public abstract class ReactActivity extends Activity {

    private final ReactActivityDelegate mDelegate;

    protected ReactActivity() {
        mDelegate = createReactActivityDelegate();
    }

    /** The name of the JavaScript component this activity shows. */
    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    /** Back goes to JavaScript first; what it leaves unhandled takes the default path. */
    @Override
    public void onBackPressed() {
        if (!mDelegate.onBackPressed()) {
            invokeDefaultOnBackPressed();
        }
    }

    /** The platform's own Back handling, for when JavaScript does not handle Back. */
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
