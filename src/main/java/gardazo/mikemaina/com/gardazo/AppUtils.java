package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.callbacks.OnNameChosenListener;
import gardazo.mikemaina.com.gardazo.dialog.RatingDialog;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import ui.fonts.menu.styling.TypefaceApplier;

/**
 * App-wide constants and helpers. Every key has one constant, so a value put under a name is read
 * under the same name.
 */
public class AppUtils {

    /** The one preferences file of the app (PageAnimationDialog writes "INTERSTELLA" by name). */
    public static final String prefsFileName = "INTERSTELLA";

    // Intent extra keys
    public static final String categoryKey = "category";
    public static final String fileKey = "file";
    public static final String shortKeyName = "short_key";
    public static final String idKey = "id";
    public static final String posKey = "position";
    public static final String categoryItemKey = "category_item";
    public static final String totalKey = "total";

    // Preference keys
    public static final String alarmKey = "alarm";
    public static final boolean enabled = true;
    public static final String notificationKey = "notification";
    public static final String dayKey = "day";
    public static final String dailyKey = "DAILY";
    public static final String hoursKey = "hours";
    public static final String minutesKey = "minutes";
    public static final String smsTypeKey = "sms_type";
    public static final String defaultSoundKey = "default_sound";
    public static final String ringtoneKey = "ringtone";
    public static final String fontNameKey = "font_name";
    public static final String fontSizeKey = "font_size";

    /** Asset path of the category index (plain XML in the shape SmsXmlParser reads). */
    public static final String titleFontFileName = "janedoe/categories.xml";

    /** Key prefix of the joke files; set by AppInitializer. The data are plain, so it is only a tag. */
    public static String digitSequence = "0000";
    public static String defaultPrefix = "0000";
    public static String appTitle;
    public static Context appContext;

    /** Category ids that open the agreement screen first. */
    public static final String[] timeOptions = {"18"};

    public static final long TIMEOUT_MS = 4000;
    /** Default joke font size (sp). */
    public static final int defaultLimit = 20;
    /** Default scroll animation index (0 is the plain list). */
    public static final int defaultStyle = 0;
    /** Default page animation index. */
    public static final int defaultFontSize = 0;
    public static final String openSansFileName = "OpenSans.ttf";

    public static final String publicKeyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA";
    public static final String purchaseKey = "bookofjokes.app.purchase";
    public static final String removeAdsKey = "remove_ads";

    private static Typeface openSans;

    /** Runs before super.onCreate and on every resume: only window-level settings, no views. */
    public static void onSetupActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Runs after setContentView: status bar in the toolbar colour. */
    public static void onPrepareActivity(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getColor(R.color.toolbarcolor));
    }

    /** A short tick, unless vibration is switched off in the settings. */
    public static void vibrate(Context context, double seconds) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        if (!prefs.getBoolean("vibrate", true)) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(Math.max(1, (long) (seconds * 1000)));
    }

    public static Typeface getOpenSans(Context context) {
        if (openSans == null)
            openSans = Typeface.createFromAsset(context.getAssets(), "fonts/" + openSansFileName);
        return openSans;
    }

    public static Typeface loadBeautifulFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/BeautifulEveryTime.ttf");
    }

    public static Drawable createIconDrawable(MaterialDesignIconic.Icon icon, Context context, int color) {
        return new IconicsDrawable(context, icon).color(color).sizeDp(24);
    }

    /**
     * Style is the DisplaySetting index: 0 normal, 1 italic, 2 bold, 3 bold italic. Font names
     * containing "system" use the default typeface.
     */
    public static void setFontStyle(TextView view, int style, String fontFileName, Context context) {
        int[] styles = {Typeface.NORMAL, Typeface.ITALIC, Typeface.BOLD, Typeface.BOLD_ITALIC};
        int typefaceStyle = styles[style >= 0 && style < 4 ? style : 0];
        if (fontFileName == null || fontFileName.toLowerCase().contains("system"))
            view.setTypeface(Typeface.DEFAULT, typefaceStyle);
        else
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName), typefaceStyle);
    }

    public static void setBorder(View view, Context context, int colorRes) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.TRANSPARENT);
        shape.setStroke(3, context.getColor(colorRes));
        view.setBackground(shape);
    }

    /** Toasts through appContext on the main thread, so it may be called from any thread. */
    public static void showToast(final String text) {
        if (appContext == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showRateDialog(Context context) {
        new RatingDialog.Builder(context).build().show();
    }

    public static void showReportDialog(Context context, SmsMessage message, OnNameChosenListener listener) {
        new RatingDialog.Builder(context).setItemSource(message).setReportStore(listener)
                .setFeedbackEnabled(true).build().show();
    }

    /** Ads are removed for good, then the app starts again from the main screen. */
    public static void restartApp(AppCompatActivity activity) {
        new SettingsStore(activity).setExit(false);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static String cachedApkPath(Context context) {
        return new File(context.getCacheDir(), "BookOfJokes.apk").getPath();
    }

    public static void copyApkToCache(Context context) throws IOException {
        InputStream in = new FileInputStream(context.getApplicationInfo().sourceDir);
        OutputStream out = new FileOutputStream(cachedApkPath(context));
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) out.write(buffer, 0, n);
        in.close();
        out.close();
    }

    public static void deleteCachedApk(Context context) {
        new File(cachedApkPath(context)).delete();
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** part as a percentage of total; 0 when total is 0. */
    public static int percentage(int part, int total) {
        return total == 0 ? 0 : part * 100 / total;
    }

    public static String getOrCreateUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).commit();
        }
        return id;
    }

    /** Counts the user's good experiences (copies, favourites, good ratings) for the rate prompt. */
    public static int getThresholdCount(Context context) {
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt("threshold_count", 0);
    }

    public static void incrementThresholdCount(Context context) {
        setThresholdCount(context, getThresholdCount(context) + 1);
    }

    public static void decrementThresholdCount(Context context) {
        setThresholdCount(context, getThresholdCount(context) - 1);
    }

    private static void setThresholdCount(Context context, int count) {
        context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().putInt("threshold_count", count).commit();
    }

    /** The joke's title (if any) and text, without the "@JOKE@#" marker. */
    public static String buildJokeShareText(SmsMessage joke, Context context) {
        String text = joke.getContent().replaceAll("@JOKE@#", "");
        String title = joke.getTitle();
        return title == null || title.isEmpty() ? text : title + "\n\n" + text;
    }

    public static void copyJokeToClipboard(SmsMessage joke, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("joke", buildJokeShareText(joke, context)));
        Toast.makeText(context, "Joke copied", Toast.LENGTH_SHORT).show();
    }

    public static void applyMenuFont(Activity activity, Menu menu) {
        new TypefaceApplier().applyToMenu(menu, getOpenSans(activity));
    }

    public static void applyToolbarFont(Activity activity, Toolbar toolbar) {
        new TypefaceApplier().applyToToolbar(toolbar, getOpenSans(activity));
    }
}
