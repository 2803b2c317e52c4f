/*
 * Adds each SDK page to the shared KyzhSdk.activitys list right after the platform's onCreate,
 * before the subclass's own setup runs.
 */
package com.tellerel.sdk2.base;

import android.app.Activity;
import android.os.Bundle;

import com.tellerel.sdk2.init.KyzhSdk;

/**
 * Base of the SDK's pages.
 */
public class KyzhBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KyzhSdk.activitys.add(this);
    }
}
