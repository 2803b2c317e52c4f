/*
 * A started service with no binding: because onBind returns null, a client that binds never gets a
 * connection.
 */
package com.tellerel.sdk2.utils.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while a player is signed in; KyzhLib stops it on logout.
 */
public class KyzhService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
