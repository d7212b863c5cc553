/*
 * Broadcast receiver that turns each delivered broadcast into a connectivity status string,
 * published through ObservableClass to the activity's shared static observer.
 */
package ro.dramelix.kindergarten.internet;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ro.dramelix.kindergarten.Observer.ObservableClass;
import ro.dramelix.kindergarten.activity.AllAppActivity;
import ro.dramelix.kindergarten.helper.Constants;
import ro.dramelix.kindergarten.helper.CustomClass;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    ObservableClass observableClass = new ObservableClass(null);

    AlertDialog.Builder builder;



    @Override
    public void onReceive(Context context, Intent intent) {

        // Any Exception thrown here, including one from registration, is discarded, so a failure
        // publishes no status.
        try {

            // Runs on every broadcast and registers the same static observer again before
            // publishing.
            observableClass.addObserver(AllAppActivity.observer);

            if (CustomClass.hasActiveInternetConnection(context)) {

                observableClass.setMyString(Constants.internetConnection);

            } else {

                observableClass.setMyString(Constants.noInternetConnection);

            }
        }
        catch (Exception ignored){

        }

    }


}
