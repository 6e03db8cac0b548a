/*
 * Tracks whether the device has a connected active network and tells a listener when a
 * connectivity broadcast changes that state. The constructor records the starting state without
 * notifying, and later broadcasts pass the new value to the listener through the task executor.
 */
package com.ironsource.environment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.environment.threads.TaskExecutor;

public class NetworkStateReceiver extends BroadcastReceiver {

     NetworkStateListener listener;
     boolean             connected = false;
     private ConnectivityManager connectivityManager;

     public NetworkStateReceiver( Context context,  NetworkStateListener listener) {
        this.listener = listener;
        connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        updateConnectionState();
    }

     /**
      * Refreshes connected and returns true only when it differs from the previous value. A
      * missing manager, a null active network or any exception counts as disconnected.
      */
     private boolean updateConnectionState() {
        boolean flag = connected;
        if ( connectivityManager != null ) {
            try {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            } catch ( Exception e ) {
                connected = false;
            }
        } else {
            connected = false;
        }
        return flag != connected;
    }

    @Override
    public void onReceive( Context context,  Intent intent ) {
        // Broadcasts without extras, or that leave the state unchanged, are ignored, so repeated
        // events never notify twice.
        if ( intent == null || intent.getExtras() == null || !updateConnectionState() ) {
            return;
        }
         TaskExecutor.execute( TaskExecutor.INSTANCE, new Runnable() {
            @Override
            public void run() {
                listener.onNetworkAvailabilityChanged( connected );
            }
        }, 0L, 2
        );
    }
}
