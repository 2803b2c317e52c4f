/*
 * Queues a pact dialog in the shared DialogManager; it stays hidden until show reaches it in queue
 * order.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;

import com.tellerel.sdk2.beans.PactBean;
import com.tellerel.sdk2.listener.EmptyListener;

public class PrivacyHintDialog {
    /** Queues the pact's dialog in DialogManager. */
    public static void showPactDialog(Activity activity, PactBean pact, EmptyListener listener) {
        DialogManager.getInstance().queuePact(activity, pact, listener);
    }
}
