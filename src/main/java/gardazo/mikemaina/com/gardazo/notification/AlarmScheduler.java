/*
 * Works out the next reminder time from saved preferences and registers an inexact repeating alarm
 * that starts AlarmService, either daily or weekly. scheduleAlarm reads the chosen weekday or
 * "DAILY", plus the hour and minute. It asks computeTrigger for a base date and pushes a time that
 * has already passed forward by one period. cancelAlarm and scheduleAlarm build the same service
 * PendingIntent with request code 14, so a cancel removes what a schedule set. AlarmService calls
 * them in that order each time it runs.
 */
package gardazo.mikemaina.com.gardazo.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class AlarmScheduler {
	Context context;
	public AlarmScheduler(Context context ) {
		this.context=context;
		}
	
	/**
	 * Returns today with seconds and milliseconds cleared. For an upper-case weekday name, the day
	 * moves to that weekday within the current week, so the result may lie in the past;
	 * scheduleAlarm handles that case. Any other value leaves the date as today.
	 */
	Calendar computeTrigger(String dayOfWeekPref){
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		if(dayOfWeekPref.equalsIgnoreCase("DAILY"))
			return cal;
		
		switch (dayOfWeekPref) {
		case "MONDAY":
			cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			break;
		case "TUESDAY":
			cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
			break;
		case "WEDNESDAY":
			cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
			break;
		case "THURSDAY":
			cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
			break;
		case "FRIDAY":
			cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
			break;
		case "SATURDAY":
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
			break;
		case "SUNDAY":
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			break;
		}
		return cal;
	}
	
	public void cancelAlarm(){
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intentAlarm = new Intent(context, AlarmService.class);
		// Matching uses the same component and request code as scheduleAlarm, so this removes the
		// alarm that scheduleAlarm registered.
		alarmManager.cancel(PendingIntent.getService(context,14,
				intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT));
	}
	
	public void scheduleAlarm() {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences prefs = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
		
		boolean executeNotification=prefs.getBoolean(AppUtils.alarmKey, AppUtils.enabled);
		Intent intentAlarm = new Intent(context, AlarmService.class);
		PendingIntent intent = PendingIntent.getService(context,14,
				intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);

		String dayOfWeekPref = prefs.getString(AppUtils.dayKey, AppUtils.dailyKey);
		
		Calendar calendar = computeTrigger(dayOfWeekPref);
		int hours = prefs.getInt(AppUtils.hoursKey, 21);
		int minutes = prefs.getInt(AppUtils.minutesKey, 30);
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Calendar cal2=Calendar.getInstance();//Current time
		// The difference is positive when today's trigger has already passed. Example: a daily
		// trigger of 21:30 checked at 22:00 gives a difference of 30 minutes, so total is 23 h 30
		// min and the alarm lands at 21:30 tomorrow. The weekly branch lands on the same clock
		// time seven days after the trigger.
		long difference=cal2.getTimeInMillis()-calendar.getTimeInMillis();
		
		TimeAgoFormatter formater=null;
		Calendar cal3=Calendar.getInstance();
		if(difference<=0){
			cal3=calendar;
			formater=new TimeAgoFormatter(cal3);
		}else{
			if(dayOfWeekPref.equalsIgnoreCase("DAILY")){
				long total=(24*60*60*1000)-difference;
				cal3.setTimeInMillis(cal2.getTimeInMillis()+total);
				cal2.setTimeInMillis(cal3.getTimeInMillis());
				formater=new TimeAgoFormatter(cal3);
			}else{
				//now interested in weeks
				long total=(7*24*60*60*1000)-difference;
				cal3.setTimeInMillis(cal2.getTimeInMillis()+total);
				formater=new TimeAgoFormatter(cal3);
			}
		}

		
		// Every branch above sets formater, so it is never null here.
		if(executeNotification){
		//Notify user of successful setting of time
			AppUtils.showToast(formater.getText());
		}
		
		boolean repeat = dayOfWeekPref.equalsIgnoreCase("DAILY");
		
		// RTC alarms do not wake the device, and inexact repeating lets the system shift delivery
		// to batch it with other alarms.
		if (repeat) {
			alarmManager.setInexactRepeating(AlarmManager.RTC, cal3.getTimeInMillis()
					, 24 * 60 * 60 * 1000, intent);
		} else {
			alarmManager.setInexactRepeating(AlarmManager.RTC, cal3.getTimeInMillis()
					, 7 * 24 * 60 * 60 * 1000,
					intent);
		}

	}
}
