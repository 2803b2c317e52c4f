/*
 * Holds one process-wide queue of built pact dialogs and a showing flag. The three pact dialog
 * classes only queue, so nothing appears until show is called; show then opens one dialog at a
 * time, and each confirm clears the flag and calls show again.
 */
package com.tellerel.sdk2.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.tellerel.sdk2.beans.PactBean;
import com.tellerel.sdk2.listener.EmptyListener;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows the queued pact dialogs one after another: each confirm calls that dialog's listener, then
 * shows the next.
 */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();
    private final Queue<Dialog> queue = new LinkedList<>();
    /**
     * True from the moment a dialog opens until it is confirmed, which keeps a second dialog from
     * opening over it.
     */
    private boolean showing;

    public static DialogManager getInstance() {
        return instance;
    }

    /** Queues one dialog with the pact's title and content and a confirm button. */
    void queuePact(Activity activity, PactBean pact, final EmptyListener listener) {
        queue.add(new AlertDialog.Builder(activity)
                .setTitle(pact.getTitle())
                .setMessage(pact.getContent())
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener runs before the next dialog opens, so the listeners' work
                        // happens in confirm order.
                        listener.notice();
                        showing = false;
                        show();
                    }
                }).create());
    }

    public void show() {
        // Example: after three dialogs are queued and show is called twice, the second call
        // returns at once, and the other two open one per confirm.
        if (showing || queue.isEmpty()) {
            return;
        }
        showing = true;
        queue.poll().show();
    }
}
