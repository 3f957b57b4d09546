package gardazo.mikemaina.com.gardazo.sms;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.callbacks.OnDateSetListener;
import gardazo.mikemaina.com.gardazo.callbacks.OnPositionSelectedListener;

/**
 * Opens a plain XML asset and hands it to SmsXmlParser. The key argument only names the data set;
 * nothing is decoded. A file that cannot be read or parsed gives an empty list.
 */
public class JokeLoader {

    private final Context context;
    private final SmsXmlParser parser = new SmsXmlParser();

    public JokeLoader(Context context) {
        this.context = context;
    }

    /** Every category of the index, the locked one (84) included. */
    public ArrayList<SmsRecord> load(String path, String key) {
        try (InputStream in = context.getAssets().open(path)) {
            return parser.parseSmsRecordsAll(in, false);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** The categories a user can read: 84 only once unlocked. */
    public ArrayList<SmsRecord> loadRecords(String path, String key) {
        try (InputStream in = context.getAssets().open(path)) {
            return parser.parseSmsRecords(in, context);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** The jokes of one category, the ones in keys first. */
    public ArrayList<SmsMessage> load(String path, String key, String folder, ArrayList<String> keys,
                                      OnDateSetListener progress, SmsRecord record) {
        try (InputStream in = context.getAssets().open(path)) {
            return parser.loadMessagesOrdered(in, folder, keys, progress, record);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** Like load, with the joke whose SmsId is selectedId placed after the keyed ones. */
    public ArrayList<SmsMessage> loadWithListener(String path, String key, String folder, String selectedId,
                                                  OnPositionSelectedListener listener, ArrayList<String> keys,
                                                  OnDateSetListener progress, SmsRecord record) {
        try (InputStream in = context.getAssets().open(path)) {
            return parser.loadMessagesByKeys(in, folder, selectedId, listener, keys, progress, record);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** The jokes of one category without progress reports. */
    public ArrayList<SmsMessage> loadMessages(String path, String key, String folder, ArrayList<String> keys,
                                              OnPositionSelectedListener listener) {
        try (InputStream in = context.getAssets().open(path)) {
            return parser.loadMessagesSimple(in, folder, keys, listener);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
