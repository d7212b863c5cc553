/*
 * Application startup hook that launches the network-state service on newer Android versions.
 */
package ro.dramelix.kindergarten.app;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import ro.dramelix.kindergarten.internet.NetworkStateReceiverService;

public class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // above Marshmallow the network state is watched by a service
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            startService(new Intent(this, NetworkStateReceiverService.class));
        }


    }
}
