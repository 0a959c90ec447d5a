// Stand-in for React Native's ReactActivityDelegate: loads the activity's main component into
// the application's React host.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {

    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mMainComponentName != null) {
            ((ReactApplication) mActivity.getApplication()).getReactHost()
                    .start(mActivity, mMainComponentName);
        }
    }

    /** True when JavaScript took the Back press; no JavaScript back handler runs here. */
    public boolean onBackPressed() {
        return false;
    }
}
