package gardazo.mikemaina.com.gardazo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class BootCompleteShowNotification extends BroadcastReceiver{


	@Override
	public void onReceive(Context context, Intent arg1) {
		// Re-arms the alarm after boot only if notifications were switched on. The default is
		// false, so nothing is scheduled before the user enables them.
		SharedPreferences prefs = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
		boolean flag=prefs.getBoolean(AppUtils.notificationKey, false);
		if(flag){
		AlarmScheduler as=new AlarmScheduler(context);
		as.scheduleAlarm();
		}
	}

}
