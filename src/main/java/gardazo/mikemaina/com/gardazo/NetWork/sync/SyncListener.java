package gardazo.mikemaina.com.gardazo.NetWork.sync;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

/**
 * Told when a sync has stored what the server sent. SyncManager calls it on the main thread with
 * the jokes it downloaded; MainActivity.LoadDataTask calls it with null to refresh the badge.
 */
public interface SyncListener {
    void onSmsSynced(ArrayList<SmsMessage> messageList);
}
