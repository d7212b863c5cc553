package ro.dramelix.kindergarten.internet;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * Above Marshmallow connectivity broadcasts reach only receivers registered at run time, so this
 * service registers NetworkBroadcastReceiver while it runs.
 */
public class NetworkStateReceiverService extends Service {

    private final NetworkBroadcastReceiver receiver = new NetworkBroadcastReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
