/*
 * Runs as a started service when an SMS is to be saved as a favourite, typically from a
 * notification action. It reads the message fields from the intent extras and uses the numeric
 * category id to choose between two FavoriteStore calls. It then shows a confirmation toast,
 * clears this app's notifications and stops itself.
 */
package gardazo.mikemaina.com.gardazo.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;
import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.data.FavoriteStore;

public class favor extends Service {

    public favor() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported, so clients can only start this service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // This broadcast collapses system dialogs such as the notification shade, so the toast is
        // visible.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        Bundle bundle = intent.getExtras();
        bundle.getString(AppUtils.idKey);
       // A missing catid defaults to 0, which takes the branch that stores the SMS id.
       int catid = bundle.getInt("catid",0);
        String category = bundle.getString(AppUtils.categoryKey);
        String sms = intent.getExtras().getString("SMS");
        String smsid = intent.getExtras().getString("SMSID");
        String position = intent.getExtras().getString(AppUtils.posKey);
        String sub = intent.getExtras().getString("OTHERS", "");

        // Categories above 129 are stored without an SMS id
        if(catid>129) {


            FavoriteStore favoriteStore = new FavoriteStore();
            favoriteStore.addFavourite(category, sms, getApplicationContext(), position, sub);
        }
        else {


            FavoriteStore favoriteStore = new FavoriteStore();
            favoriteStore.addFavourite(smsid, category, sms, getApplicationContext(), position, sub);
        }
        TastyToast.makeText(getApplicationContext(), "SMS FAVOURITED", Toast.LENGTH_SHORT, 1);

        stopForeground(true);
        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // This removes every notification posted by this app, not just the one that started the
        // service.
        notificationmanager.cancelAll();
        stopSelf();

        return Service.START_STICKY;
    }
}
