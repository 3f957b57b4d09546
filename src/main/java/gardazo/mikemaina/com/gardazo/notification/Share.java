/*
 * Handles the notification's SHARE action. It closes the notification drawer, cancels every
 * notification of the app and opens a chooser to send the joke as plain text, then stops itself.
 */
package gardazo.mikemaina.com.gardazo.notification;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Share extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		//close the notification drawer
		sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
		
		stopForeground(true);
		
		//reset the notice
	    int id = intent.getExtras().getInt("id", 3069);
	    NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
	    notificationManager.cancelAll();
	    // Falls back to "gardazo" when the extra is missing.
	    String message = intent.getExtras().getString("message", "gardazo");
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, so it is set on both
		// the send intent and the chooser.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		Intent i=Intent.createChooser(sendIntent,"SHARE WITH");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	
		this.stopSelf();
		
	return Service.START_STICKY;
	}

}
