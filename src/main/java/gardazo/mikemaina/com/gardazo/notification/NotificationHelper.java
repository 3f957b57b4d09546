/*
 * Builds and posts one joke notification with share, favourite and open actions, then records the
 * joke as read. showNotification reads the title wording, vibration and sound choices from shared
 * preferences and wires three PendingIntents from the helper methods. notificationId is shared
 * state: newNotificationId overwrites it, and the share and favourite builders each call it twice.
 * As a result, the id passed to notify is the one left by the last call inside
 * createFavouriteIntent.
 */
package gardazo.mikemaina.com.gardazo.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import bookofjokes.app.R;

import java.util.Random;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.data.ReadStore;
import gardazo.mikemaina.com.gardazo.pager;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

public class NotificationHelper {
	Context context;

	int notificationId;

	public NotificationHelper(Context c) {
		this.context = c;
		// Random id in 0..3068; it is replaced before notify.
		notificationId = new Random().nextInt(3069);
	}

	private PendingIntent createShareIntent(String jokeText) {
		// The random action makes each share intent distinct under Intent equality, so it is not
		// merged with an earlier pending share. The "id" extra holds the value from the first
		// newNotificationId call, before the request-code call changes it again.
		Intent shareintent = new Intent(context, Share.class);
		shareintent.setAction(""+newNotificationId());
		shareintent.putExtra("message", jokeText);
		shareintent.putExtra("id",notificationId);
		return PendingIntent.getService(context,newNotificationId(), shareintent, 0);
	}

	/**
	 * Opens pager at the joke. The key extra is digitSequence plus hexKey, and both position and
	 * idKey carry the message id that showNotification passes as position. A time-based action and
	 * request code, with FLAG_UPDATE_CURRENT, keep intents from different notifications apart.
	 */
	private PendingIntent createOpenIntent(String fileName, String hexKey, String category, int position, int id, SmsRecord category_data) {
		Bundle b = new Bundle();
		Intent openintent = new Intent(context, pager.class);
		b.putString(AppUtils.shortKeyName, AppUtils.digitSequence+hexKey);
		b.putSerializable(AppUtils.categoryItemKey, category_data);
		openintent.setAction(Long.toString(System.currentTimeMillis()));
		b.putInt("notificationid", notificationId);
		b.putInt(AppUtils.posKey, position);
		b.putBoolean("from_top_rated_jokes", true);
		b.putString(AppUtils.idKey, position + "");
		b.putString(AppUtils.categoryKey, category);
		b.putString(AppUtils.fileKey, fileName);
		openintent.putExtras(b);
		return PendingIntent.getActivity(context,(int) System.currentTimeMillis(), openintent,PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Builds a service intent for favor carrying the body without the title, the title as
	 * "OTHERS", the message id, the position string and the category id. idKey holds the
	 * notification id from this method's first newNotificationId call.
	 */
	private PendingIntent createFavouriteIntent(String category, String smsId, String message, String others, String position, int id) {
		Intent favouriteintent = new Intent(context, favor.class);
		Bundle b = new Bundle();
		favouriteintent.setAction(""+newNotificationId());
		b.putInt("catid", id);
		b.putString(AppUtils.idKey, ""+notificationId);
		b.putString(AppUtils.categoryKey, category);
		b.putString("SMSID", smsId);
		b.putString(AppUtils.posKey, position);
		b.putString("SMS", message);
		b.putString("OTHERS", others);
		favouriteintent.putExtras(b);
		PendingIntent pIntent = PendingIntent.getService(context,newNotificationId(), favouriteintent, 0);
		return  pIntent;
	}

	/**
	 * Returns null when the drawable is not a BitmapDrawable, because the exception is swallowed.
	 */
	Bitmap loadLargeIcon(){
		Bitmap b = null;
		try{
			// get the source bitmap from resource drawable
			b = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.funny_face)).getBitmap();
		}catch(Exception e) { }
		return b;
	}

	@SuppressLint({"InlinedApi", "WrongConstant"})
	public void showNotification(String message, String category, int sentMessageId, String
			position, String fileName, String hexKey, int id, String others, SmsRecord category_data) {

		String plainMessage = message;
        // The title goes on its own line above the body. plainMessage keeps the body alone for the
        // favourite action.
        if (others != null && !others.isEmpty()) {
            message = others + "\n" + message;
        }

		// Example: category "funny" with no stored type becomes "FUNNY JOKE OF THE DAY" after
		// uppercasing.
		String header =category + " JOKE OF THE "+context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE).
				getString(AppUtils.smsTypeKey, "DAY");

		boolean useDefaultRingTone = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE)
				.getBoolean(AppUtils.defaultSoundKey, false);

		String heading = header.toUpperCase();

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// On Android 8 and later, the notification appears only if a channel with this ID exists.
		String channelID = "JOKES_NOTIFICATION";
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID);
		
		builder.setSmallIcon(R.drawable.notification_funny);

		try { builder.setLargeIcon(loadLargeIcon()); }catch (Exception e) { }

		NotificationCompat.BigTextStyle notification_big = new NotificationCompat.BigTextStyle();
		notification_big.bigText(message);
		notification_big.setBigContentTitle(heading);
		builder.setStyle(notification_big);


		builder.addAction(new NotificationCompat.Action(R.drawable.action_share_on, "SHARE",
				createShareIntent(message)));

		builder.setAutoCancel(true);
		builder.setContentTitle(heading);
		builder.setContentText(message);
		
		builder.addAction(new NotificationCompat.Action(R.drawable.action_favourite,
						"FAVOURITE", createFavouriteIntent(category, ""+sentMessageId, plainMessage, others, position, id)));

		// Tapping the notification body and tapping the OPEN action both go to pager.
		builder.setContentIntent(createOpenIntent(fileName, hexKey, category, sentMessageId, id, category_data));
		 
		builder.addAction(new NotificationCompat.Action(R.drawable.action_right, "OPEN", createOpenIntent(fileName, hexKey, category, sentMessageId, id, category_data)));
		
		// only use 30 chars for the ticker text
		String tickerText = (message.length() > 30)?(message.substring(0, 30) + "...") : message;
		// Vibration defaults to on when the preference is absent; lights are switched on together
		// with it.
		if (context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE).getBoolean("vibrate", true)){
			builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		}
		// Example: a 45-character message shows its first 30 characters plus "...", 33 characters
		// in all.
		builder.setTicker(tickerText);
		String ringTone;
		// Uses the bundled sound through an android.resource URI. Otherwise it uses the stored
		// ringtone URI, which defaults to the system notification sound; "silent" leaves no sound
		// set.
		if (useDefaultRingTone) {
			ringTone =
					ContentResolver.SCHEME_ANDROID_RESOURCE +
							"://"+ context.getPackageName() +"/"
							+ R.raw.jokebottle;
			builder.setSound(Uri.parse(ringTone));
		} else {
			ringTone = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE)
					.getString(AppUtils.ringtoneKey, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
			if(ringTone != null) {
				if(!ringTone.equalsIgnoreCase("silent")) {
					builder.setSound(Uri.parse(ringTone));
				}
			}
		}
		
		Notification notification = builder.build();
		
		// Posting with an id already in use replaces that notification; a new id adds another.
		nm.notify(notificationId, notification);

		// Mark as shown
		ReadStore rs = new ReadStore();
		// The id is recorded in ReadStore under the record's content, which AlarmService reads
		// back as shownIds, and also in the database.
		rs.markRead(""+sentMessageId, context, category_data.getContent());
		SmsDatabase.markSmsRead(context, ""+sentMessageId);
	}

	int newNotificationId(){
		// Overwrites the shared field as well as returning the new value.
		notificationId = new Random().nextInt(3069);
		return notificationId;
	}

}
