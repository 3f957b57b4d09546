/*
 * Runs when the alarm fires: it re-arms the next alarm, picks one joke, posts it through
 * NotificationHelper and stops. It loads the category records, drops those listed as hidden and
 * chooses a record by the saved category. It falls back to a random record when the category is
 * "random" and the database path throws, or when no record matches. The record's messages are
 * loaded together with the ids already shown for it, and the one at currentIndex is posted.
 * NotificationHelper then marks it read, so it is passed as already shown next time.
 */
package gardazo.mikemaina.com.gardazo.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.callbacks.OnPositionSelectedListener;
import gardazo.mikemaina.com.gardazo.helpers.AppInitializer;
import gardazo.mikemaina.com.gardazo.data.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.data.ReadStore;
import gardazo.mikemaina.com.gardazo.sms.JokeLoader;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

public class AlarmService extends Service {

	/**
	 * Set by the loader's position callback. As an instance field it keeps its value across starts
	 * while the service lives, and it is clamped below before use.
	 */
	private int currentIndex=0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancelling and then scheduling recomputes the next trigger from the current preferences
		// each time the alarm fires.
		AlarmScheduler as = new AlarmScheduler(
				getApplicationContext());
		as.cancelAlarm();
		as.scheduleAlarm();
		
		final NotificationHelper nm = new NotificationHelper(this);

		SharedPreferences prefs = getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
		String category = prefs.getString(
				AppUtils.categoryKey, "random");

        // The instance is not kept; only its constructor's effects happen before records are
        // loaded.
        new AppInitializer(null, getApplicationContext());
        ArrayList<SmsRecord> smsRecordList =
                new gardazo.mikemaina.com.gardazo.sms.JokeLoader(getApplicationContext()).loadRecords(AppUtils.titleFontFileName, AppUtils.digitSequence);

		ArrayList<String> smsHidden = new HiddenSmsStore().getHiddenSmsIds(this);
		for(String hiddenMessageId: smsHidden) {
			Iterator<SmsRecord> iterator = smsRecordList.iterator();
			while (iterator.hasNext()) {
				SmsRecord smsItem = iterator.next();
				if(smsItem.getSmsId().equalsIgnoreCase(hiddenMessageId))  {
					// The break right after remove stops the iterator from advancing over a
					// changed list, which would throw ConcurrentModificationException. Only the
					// first record with each hidden id is removed.
					smsRecordList.remove(smsItem);
					break;
				}
			}
		}

		boolean bCategoryFound = false;
		SmsRecord category_data = null;
		String hexKey = null;
		String fileName = null;
		int id = 0;
		String smsCategory = null;
		if(category.equalsIgnoreCase("random"))  {
			try {
				ArrayList<SmsMessage> smses = SmsDatabase.loadSmsList(getApplicationContext(), smsRecordList, null, null, null, true);
				// On an empty list, get(1) throws, and the catch below picks a random record
				// instead.
				SmsMessage smsMessage = smses.get(smses.isEmpty() ? 1 : 0);
				Bundle b = new Bundle();
				
				Iterator<SmsRecord> iterator = smsRecordList.iterator();
				while (iterator.hasNext()) {
					SmsRecord Category = iterator.next();
					// Finds the record whose content equals the message's folder. If none matches,
					// the bundle stays empty, parsing its missing id throws, and control moves to
					// the catch.
					if (Category.getContent().equalsIgnoreCase(smsMessage.getFolder())) {
						b.putString(AppUtils.categoryKey, Category.getContent());
						b.putString(AppUtils.fileKey, Category.getFileUrl());
						b.putString(AppUtils.shortKeyName, Category.getKey());
						b.putString(AppUtils.idKey, Category.getSmsId());
						b.putInt(AppUtils.posKey, Integer.parseInt(smsMessage.getIndex()));
						category_data = Category;
						break;
					}
				}
				
				nm.showNotification(smsMessage.getContent(),
						b.getString(AppUtils.categoryKey),
						Integer.parseInt(smsMessage.getSmsId()), smsMessage.getIndex(),
						b.getString(AppUtils.fileKey),
						b.getString(AppUtils.shortKeyName),
						Integer.parseInt(b.getString(AppUtils.idKey)),
								smsMessage.getTitle(), category_data);
				this.stopSelf();
				return Service.START_STICKY;
			} catch (Exception error) {
				// Any exception from the database path lands here. A random non-hidden record is
				// then handled through the same file-based loading as a named category.
				category_data = smsRecordList.get(new Random().nextInt(smsRecordList.size()));
				hexKey = category_data.getKey();
				smsCategory = category_data.getContent();
				id = Integer.parseInt(category_data.getSmsId());
				fileName = category_data.getFileUrl();


			}
		}else{
			Iterator<SmsRecord> iterator = smsRecordList.iterator();
			while (iterator.hasNext()) {
				category_data = iterator.next();

				if (category_data.getContent().equalsIgnoreCase(category)) {
					bCategoryFound = true;
					hexKey = category_data.getKey();
					smsCategory = category_data.getContent();
					fileName = category_data.getFileUrl();
					id = Integer.parseInt(category_data.getSmsId());
					break;
				}
			}
			// The saved category matched no remaining record, so a random one is used.
			if (!bCategoryFound) {
				category_data = smsRecordList.get(new Random().nextInt(smsRecordList.size()));
				hexKey = category_data.getKey();
				id = Integer.parseInt(category_data.getSmsId());
				smsCategory = category_data.getContent();
				fileName = category_data.getFileUrl();

			}
		}
		ReadStore ds = new ReadStore();
		// Ids already shown in this category are excluded by the loader; NotificationHelper adds
		// each posted id to this store.
		ArrayList<String> shownIds = ds.getReadSmsIdsByCategory(getApplicationContext(), smsCategory);
		// The key is digitSequence prefixed to the record key; NotificationHelper's open intent
		// builds the same value.
		String Data = AppUtils.digitSequence + hexKey;


		ArrayList<SmsMessage> smses = new JokeLoader(getApplicationContext()).loadMessages(
				fileName, Data, smsCategory, shownIds, new OnPositionSelectedListener() {

					@Override
					public void onPositionSelected(int position) {
						currentIndex = position;

					}
				});

		// Example: with 5 messages and currentIndex 7, index 0 is used.
		if(currentIndex  >=  smses.size()){
			currentIndex=0;
		}
		SmsMessage smsMessage = smses.get(currentIndex);
        // A null element falls back to the first message.
        if (smsMessage == null) {
            smsMessage = smses.get(0);
        }
		nm.showNotification(smsMessage.getContent(), smsCategory, Integer.parseInt(smsMessage.getSmsId()) , smsMessage.getIndex(), fileName, hexKey, id, smsMessage.getTitle(), category_data);
		this.stopSelf();
		return Service.START_STICKY;
	}

}
