package gardazo.mikemaina.com.gardazo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class BootCompleteShowNotification extends BroadcastReceiver{


	@Override
	public void onReceive(Context context, Intent intent) {
		// Re-arms the alarm after boot unless notifications were switched off. The default is
		// true, as the settings screen shows.
		SharedPreferences prefs = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
		boolean flag=prefs.getBoolean(AppUtils.notificationKey, true);
		if(flag){
		AlarmScheduler as=new AlarmScheduler(context);
		as.scheduleAlarm();
		}
	}

}
