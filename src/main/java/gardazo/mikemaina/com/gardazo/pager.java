/*
 * Shows a list of jokes one per page in a swiping pager, with bottom buttons for copy, favourite,
 * share, random, previous, next and timed auto-advance, plus optional shake-to-advance. onCreate
 * reads the intent extras and preferences, then starts LoadJokesTask, which syncs, loads the jokes
 * off the main thread and builds the adapter; its onPostExecute wires the buttons, the shake
 * sensor, the page listener and the banner, then sets ready so the options menu can inflate. Copy,
 * share and favourite mark the current message in the static jokeCache, which onPause flushes to
 * SmsDatabase. Results from child screens arrive in onActivityResult, which either recreates the
 * activity or rebinds the adapter, and sendResult passes need_restart back to whoever opened this
 * screen.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import at.grabner.circleprogress.CircleProgressView;

import bookofjokes.app.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystalviewpager.widgets.CrystalViewPager;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.sdsmdg.tastytoast.TastyToast;
import com.yasic.bubbleview.BubbleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.NetWork.sync.SyncManager;
import gardazo.mikemaina.com.gardazo.adapters.JokePagerAdapter;
import gardazo.mikemaina.com.gardazo.callbacks.OnCompletedListener;
import gardazo.mikemaina.com.gardazo.callbacks.OnDateSetListener;
import gardazo.mikemaina.com.gardazo.callbacks.OnNameChosenListener;
import gardazo.mikemaina.com.gardazo.callbacks.OnPositionSelectedListener;
import gardazo.mikemaina.com.gardazo.dialog.DelayDialog;
import gardazo.mikemaina.com.gardazo.dialog.PageAnimationDialog;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;
import gardazo.mikemaina.com.gardazo.helpers.BannerAd;
import gardazo.mikemaina.com.gardazo.helpers.BillingHelper;
import gardazo.mikemaina.com.gardazo.helpers.BubbleController;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.share.ShareHelper;
import gardazo.mikemaina.com.gardazo.sms.JokeLoader;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;
import gardazo.mikemaina.com.gardazo.data.FavoriteStore;
import gardazo.mikemaina.com.gardazo.data.ReadStore;
import gardazo.mikemaina.com.gardazo.data.ReportStore;
import gardazo.mikemaina.com.gardazo.data.ShakeDetector;

public class pager extends AppCompatActivity implements View.OnClickListener, ShakeDetector.OnShakeListener, OnPositionSelectedListener, OnNameChosenListener, OnDateSetListener {

    /**
     * Static, so it outlives this activity and is shared by every instance. It is keyed by joke id
     * and holds messages whose label or note was set here. onPause hands the whole map to
     * SmsDatabase.flushFavourites whenever it is not empty, and nothing in this class removes
     * entries.
     */
    public static HashMap<String, SmsMessage> jokeCache = new HashMap<>();
    @BindView(R.id.p)
    LinearLayout linearLayout;
    @BindView(R.id.spinner_prog)
    CircleProgressView circleProgressView;
    @BindView(R.id.pre_load)
    RelativeLayout relative;
    @BindView(R.id.h)
    BubbleView bubbleView;
    @BindView(R.id.viewpager)
    CrystalViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.copy)
    ImageButton copy;
    @BindView(R.id.share)
    ImageButton share;
    @BindView(R.id.fava)
    ImageButton fava;
    @BindView(R.id.open)
    ImageButton openactionbar;
    @BindView(R.id.scroll)
    LinearLayout horizontalScrollView;
    /**
     * Filled only when the intent carries from_top_rated_jokes_list. openTopRatedJoke searches it
     * by folder name.
     */
    ArrayList<SmsRecord> topRatedJokes;
    /**
     * The list the adapter was built from. The favourite button and the page listener index it
     * with pager positions, so it must stay in the same order as the adapter.
     */
    ArrayList<SmsMessage> jokes;
    /**
     * scrollTask and scrollTimer are set together when auto scrolling starts, and every stop path
     * cancels both and nulls both.
     */
    TimerTask scrollTask;
    boolean autoScrolling = false;
    Timer scrollTimer;
    @BindView(R.id.play)
    ImageButton play;
    @BindView(R.id.right)
    ImageButton right;
    @BindView(R.id.left)
    ImageButton left;
    @BindView(R.id.random)
    ImageButton random;
    String category;
    String title;
    BillingHelper adManager;
    int backgroundColor;
    int foregroundColor;
    /**
     * The page to open first. It comes from the posKey extra, can be replaced through
     * onPositionSelected while loading, and is reset to 0 if it lies past the last page.
     */
    int startIndex;
    LoadJokesTask loadTask;
    BannerAd bannerAd;
    JokePagerAdapter pagerAdapter;
    Handler uiHandler;
    /**
     * -1 means the screen was not opened from a notification. Any other value makes back and home
     * start MainActivity before finishing.
     */
    int notificationId;
    BubbleController bubbleHelper;
    /**
     * Set in onPostExecute. The auto-scroll task wraps against it.
     */
    int pageCount;
    ShareHelper shareHelper;
    boolean fromTopRated = false;
    boolean fromTopRatedList = false;
    HashMap<String, String> favoriteIds;
    /**
     * Milliseconds. Each time it is read, the "delay" preference in seconds is multiplied by 1000.
     */
    int scrollDelay = 5000;
    String jokeKey;
    int pageAnimation;
    /**
     * Number of shakes needed per page turn. shakeCount counts up toward it in onShake.
     */
    int shakeThreshold = 1;
    boolean shakeEnabled = false;
    SensorManager sensorManager;
    SharedPreferences prefs;
    ShakeDetector shakeDetector;
    ActionBar actionBar;
    boolean actionBarShown = true;
    boolean statusBarShown = true;
    int shakeCount = 1;
    /**
     * Stays false until the end of onPostExecute. Until then the options menu is left empty, and
     * every menu item except home and remove_ads answers "Please wait".
     */
    boolean ready = false;
    String baseUrl;
    /**
     * Ids already read in this category. They are passed to JokeLoader.
     */
    ArrayList<String> jokeIds;
    /**
     * Ids of reported jokes. Background work fills it, so it can be null until a load finishes.
     * The menu checks for null, but the report item does not.
     */
    ArrayList<String> reportedJokes;
    /**
     * Sent to the caller by sendResult under "need_restart".
     */
    boolean needRestart = false;
    boolean progressShown = false;

    /**
     * The current intent is tagged with bj_restart before recreate(), so checkRestartExtra in the
     * new instance sees it and reports need_restart to the caller. getExtras returns a copy, which
     * is why the bundle is written back with putExtras.
     */
    void restartActivity() {
        Intent intent = getIntent();
        Bundle b = getIntent().getExtras();

        if (b == null) {
            b = new Bundle();
        }
        b.putBoolean("bj_restart", true);
        intent.putExtras(b);
        recreate();
    }

    /**
     * Sets RESULT_OK with the current needRestart. It is called from many places, and the last
     * call before finish decides what the caller receives.
     */
    void sendResult() {
        Intent intent2 = new Intent();
        Bundle intentData2 = new Bundle();
        intentData2.putBoolean("need_restart", needRestart);
        intent2.putExtras(intentData2);
        setResult(RESULT_OK, intent2);
    }

    /**
     * Rereads the action bar flag and the two pager colours, then redraws all eight button icons
     * in the foreground colour. The reported-joke list is reloaded in the background and assigned
     * whenever that task finishes, without waiting. It is called from onCreate and again after a
     * child screen returns.
     */
    void applyPreferences() {
        (new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                ReportStore repstore = new ReportStore();
                reportedJokes = repstore.getReports(pager.this);
                return null;
            }
        }).execute();
        // A local that shadows the prefs field. Both read the same file.
        SharedPreferences prefs = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE);
        actionBarShown = prefs.getBoolean("bar", true);

        // actionBar must already be set. onCreate assigns it before calling this method.
        if (!actionBarShown) {
            actionBar.hide();
            openactionbar.setVisibility(View.VISIBLE);
        } else {
            actionBar.show();
            openactionbar.setVisibility(View.GONE);
        }

        // The concatenation gives the keys "pager_colorbackround" and "pager_colorforeround". The
        // defaults come from colour resources.
        backgroundColor = prefs.getInt("pager" + "_colorbackround", ContextCompat.getColor(this, R.color.pagerdefault));
        foregroundColor = prefs.getInt("pager" + "_colorforeround", ContextCompat.getColor(this, R.color.pagerforeground));

        horizontalScrollView.setBackgroundColor(backgroundColor);

        copy.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_copy, this, foregroundColor));
        fava.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_favorite_outline, this, foregroundColor));
        share.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_share, this, foregroundColor));
        // The play icon is always reset here. Auto scrolling has been stopped in onPause by the
        // time a child screen returns.
        play.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_play_circle_outline, this, foregroundColor));
        right.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_long_arrow_right, this, foregroundColor));
        left.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_long_arrow_left, this, foregroundColor));
        random.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_shuffle, this, foregroundColor));
        openactionbar.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_eye, this, foregroundColor));
    }

    /**
     * Runs on the LoadJokesTask background thread. It stores the result in the jokes field as well
     * as returning it, and reads the category item from the intent extras on each call.
     */
    ArrayList<SmsMessage> loadJokes(String base, String name, String fileName) {
        JokeLoader loader = new JokeLoader(this);
        jokes = loader.load(base, name, fileName, this.jokeIds, this, (SmsRecord) getIntent().getExtras().getSerializable(AppUtils.categoryItemKey));
        return jokes;
    }

    /**
     * Like loadJokes, but the id string (startIndex as text) and the listener are handed to the
     * loader. The loader can answer through onPositionSelected, which changes startIndex before
     * onPostExecute uses it.
     */
    ArrayList<SmsMessage> loadJokesWithListener(String base, String name, String fileName, String id, final OnPositionSelectedListener listener) {
        JokeLoader loader = new JokeLoader(this);
        jokes = loader.loadWithListener(base, name, fileName, id, listener, jokeIds, this, (SmsRecord) getIntent().getExtras().getSerializable(AppUtils.categoryItemKey));
        return jokes;
    }

    /**
     * Posted to the main looper because the caller may be on a loader thread. The first call stops
     * the indeterminate spin, and from then on every call sets the circle's value to monthNow.
     */
    @Override
    public void onDateSet(final int yearNow, final int monthNow, final int dayOfMonthNow) {

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (!progressShown) {
                    circleProgressView.stopSpinning();
                    progressShown = true;
                }

                circleProgressView.setValue(monthNow);
            }

        });
    }

    /**
     * With a menu it styles the menu items, and with null it styles the toolbar. Any exception is
     * swallowed, leaving the default typeface.
     */
    void applyFont(Menu menu) {
        try {
            Typeface typeface = AppUtils.getOpenSans(this);
            ui.fonts.menu.styling.TypefaceApplier tv = new ui.fonts.menu.styling.TypefaceApplier();
            if (menu != null) {
                tv.applyToMenu(menu, typeface);
            } else {
                tv.applyToToolbar(toolbar, typeface);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds the first top-rated record whose content matches the joke's folder, ignoring case, and
     * opens a new pager for that category. The new pager is flagged from_top_rated_jokes so it
     * loads through loadJokesWithListener. The start position is the joke id parsed as an int, so
     * id "12" opens at position 12. If parsing fails, the exception is swallowed and nothing
     * opens.
     */
    void openTopRatedJoke(SmsMessage jk) {
        boolean found = false;
        SmsRecord rec = null;
        for (SmsRecord rec2 : topRatedJokes) {
            if (rec2.getContent().equalsIgnoreCase(jk.getFolder())) {
                found = true;
                rec = rec2;
                break;
            }
        }

        if (found) {
            try {
                Bundle intentData = new Bundle();
                intentData.putBoolean("from_top_rated_jokes", true);
                intentData.putString(AppUtils.categoryKey, rec.getContent());
                intentData.putSerializable(AppUtils.categoryItemKey, rec);
                intentData.putString(AppUtils.fileKey, rec.getFileUrl());
                // The new screen's title key is this screen's title followed by the record key.
                intentData.putString(AppUtils.shortKeyName, title + rec.getKey());
                intentData.putString(AppUtils.idKey, rec.getSmsId());
                int pos = Integer.parseInt(jk.getId());
                intentData.putInt(AppUtils.posKey, pos);
                Intent intent = new Intent(this, pager.class);
                intent.putExtras(intentData);
                // Uses the same request code as the settings screen, so onActivityResult handles
                // both results the same way.
                startActivityForResult(intent, 101);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            } catch (Exception ex) {
            }
        } else {
            Toast.makeText(this, "joke not found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPositionSelected(int position) {
        startIndex = position;
    }

    @Override
    public void onNameChosen(String deviceName) {
        reportedJokes.add(deviceName);
        invalidateOptionsMenu();
        SyncManager manager = new SyncManager();
        manager.syncIfDue(getApplicationContext());

    }

    @Override
    public void onShake() {
        // Only move on after the configured number of shakes
        if (shakeCount < shakeThreshold) {
            shakeCount++;
            return;
        } else {
            shakeCount = 1;
        }

        // Counting happens before this check, so shakes are counted even while shaking is
        // disabled.
        if (!shakeEnabled) return;

        if (viewPager != null) {
            int total = viewPager.getAdapter().getCount();
            int index = viewPager.getCurrentItem() + 1;
            // Wraps around. On the last of 10 pages, index 10 becomes 0.
            if (index >= total) {
                index = 0;
            }
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        if (adManager.handleActivityResult(requestCode, resultCode, data)) {
            // already handled by the billing helper
        } else {
            if (resultCode == RESULT_OK) {
                try {
                    // Missing extras throw, and the exception is swallowed, so needRestart keeps
                    // its earlier value.
                    if (data != null) {
                        needRestart = data.getExtras().getBoolean("need_restart", false);
                    }
                } catch (Exception ex) {
                }

                // Null data never causes a restart, even if needRestart is already true.
                if (needRestart && data != null) {
                    restartActivity();
                } else {
                    // Setting the adapter again rebuilds the pages and moves back to the first
                    // one. The position is saved first and restored after the colours are
                    // reapplied.
                    int pos = viewPager.getCurrentItem();
                    viewPager.setAdapter(pagerAdapter);
                    applyPreferences();
                    viewPager.setCurrentItem(pos);
                }

                // The caller is told the current needRestart on both paths.
                sendResult();

            }
        }
    }

    @Override
    public void onBackPressed() {
        if (notificationId != -1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();

    }

    @Override
    public void onClick(View v) {

        AppUtils.vibrate(this, 0.001);

        switch (v.getId()) {

            case R.id.copy:

                // The copy case marks label "1" on the adapter's message and on any cached copy,
                // or caches this message, so onPause persists the mark.
                AppUtils.incrementThresholdCount(this);

                SmsMessage copyMsg = pagerAdapter.getJoke(viewPager.getCurrentItem());
                copyMsg.setLabel("1");
                if (jokeCache.containsKey(copyMsg.getId())) {
                    pager.jokeCache.get(copyMsg.getId()).setLabel("1");
                } else {
                    pager.jokeCache.put(copyMsg.getId(), copyMsg);
                }
                AppUtils.copyJokeToClipboard(copyMsg, this);
                break;
            case R.id.random:
                // nextInt(total) gives a page from 0 to total - 1, chosen at random.
                int total = viewPager.getAdapter().getCount();
                Random randomGenerator = new Random();
                int pos = randomGenerator.nextInt(total);
                viewPager.setCurrentItem(pos);
                break;
            case R.id.right:

                // The next button wraps: with 10 pages and page 9 showing, pos2 is 10, which
                // equals total2, so it moves to page 0.
                int total2 = this.viewPager.getAdapter().getCount();

                int pos2 = this.viewPager.getCurrentItem() + 1;

                if ((total2 == pos2) || (pos2 > total2)) {
                    pos2 = 0;
                    this.viewPager.setCurrentItem(pos2);
                } else {
                    this.viewPager.setCurrentItem(pos2);
                }
                break;


            case R.id.left:

                // The previous button wraps the other way: on page 0 of 10, pos1 is -1 and becomes
                // 9.
                int total1 = this.viewPager.getAdapter().getCount();

                int pos1 = this.viewPager.getCurrentItem() - 1;

                if (pos1 < 0) {
                    pos1 = total1 - 1;
                    this.viewPager.setCurrentItem(pos1);
                } else {
                    this.viewPager.setCurrentItem(pos1);
                }
                break;

            // The eye button appears only while the action bar is hidden. It shows the bar again,
            // saves "bar" as true with a synchronous commit, and hides itself.
            case R.id.open:
                AdManager.showAdIfReady(this);
                actionBar.show();
                actionBarShown = true;
                invalidateOptionsMenu();
                prefs.edit().putBoolean("bar", actionBarShown).commit();
                openactionbar.setVisibility(View.GONE);
                break;

            case R.id.play:

                SharedPreferences prefs = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE);

                // The preference holds seconds, with the same 5-second default as onCreate. For
                // example, 5 becomes 5000 ms.
                scrollDelay = prefs.getInt("delay", 5);

                // Converts seconds to milliseconds each time play is pressed, so a delay changed
                // in DelayDialog takes effect on the next start.
                scrollDelay = scrollDelay * 1000;

                // Toggles auto scrolling. Stopping cancels both timer objects and restores the
                // play icon.
                if (autoScrolling == true) {
                    TastyToast.makeText(this, "AUTO PAGE SCROLL STOPED", Toast.LENGTH_SHORT, 5);

                    if (scrollTimer != null) {
                        scrollTimer.cancel();
                        scrollTask.cancel();
                        scrollTimer = null;
                        scrollTask = null;

                    }

                    autoScrolling = false;
                    play.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_play_circle_outline, getApplicationContext(), foregroundColor));

                } else {

                    TastyToast.makeText(this, "AUTO PAGE SCROLL STARTED", Toast.LENGTH_SHORT, 5);
                    autoScrolling = true;
                    play.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_pause_circle_outline, getApplicationContext(), foregroundColor));
                    // Here statements to implement time delay to go next page
                    final Handler handler = new Handler();

                    scrollTask = new TimerTask() {
                        @Override
                        public void run() {
                            // post a runnable to the handler
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Wraps against pageCount. With 10 pages and page 9 showing,
                                    // the next index is 10, which becomes 0.
                                    int index = viewPager.getCurrentItem() + 1;
                                    if (index >= pageCount) {
                                        index = 0;
                                    }

                                    viewPager.setCurrentItem(index, true);
                                }
                            });
                        }
                    };
                    scrollTimer = new Timer();
                    // The first turn comes after 1 s, then one every scrollDelay ms, for example
                    // 5000 ms for a delay of 5. At a fixed rate, late runs are caught up.
                    scrollTimer.scheduleAtFixedRate(scrollTask, 1000L, scrollDelay);

                }

                break;

            case R.id.fava:
                // The note "1" is always written into the cache, even when the joke is being
                // removed from favourites. Favourite membership itself is toggled through
                // favoriteIds and FavoriteStore, using the jokes entry at the current position.
                sendResult();
                SmsMessage favMsg = pagerAdapter.getJoke(viewPager.getCurrentItem());
                favMsg.setNote("1");
                if (jokeCache.containsKey(favMsg.getId())) {
                    pager.jokeCache.get(favMsg.getId()).setNote("1");
                } else {
                    pager.jokeCache.put(favMsg.getId(), favMsg);
                }
                int pos3 = viewPager.getCurrentItem();
                if (favoriteIds.containsKey(jokes.get(pos3).getId())) {
                    jokes.get(pos3).setFlagIgnored(false);
                    favoriteIds.remove(jokes.get(pos3).getId());
                    FavoriteStore store = new FavoriteStore();
                    store.removeFavourite(jokes.get(pos3).getId(), this);
                    TastyToast.makeText(this, "Removed From Favorite", Toast.LENGTH_SHORT, 4);
                } else {
                    AppUtils.incrementThresholdCount(this);
                    jokes.get(pos3).setFlagIgnored(true);
                    // Only the keys of favoriteIds are ever read, so the stored value does not
                    // matter.
                    favoriteIds.put(jokes.get(pos3).getId(), "no use");
                    FavoriteStore store = new FavoriteStore();
                    store.addFavourite(jokes.get(pos3).getId(), jokes.get(pos3).getFolder(), jokes.get(pos3).getContent(), this, jokes.get(pos3).getIndex(), jokes.get(pos3).getTitle());

                    TastyToast.makeText(this, "Added To Favorite", Toast.LENGTH_SHORT, 1);
                }

                // The icon is chosen from membership after the toggle: filled when the joke is now
                // a favourite, outlined when it is not.
                if (favoriteIds.containsKey(jokes.get(pos3).getId())) {
                    fava.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_favorite, getApplicationContext(), foregroundColor));
                } else {
                    fava.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_favorite_outline, getApplicationContext(), foregroundColor));
                }
                break;
            case R.id.share:

                // Marks the label the same way as copy, then passes the built text to ShareHelper
                // together with the bottom bar view.
                SmsMessage shareMSg = pagerAdapter.getJoke(viewPager.getCurrentItem());
                shareMSg.setLabel("1");
                if (jokeCache.containsKey(shareMSg.getId())) {
                    pager.jokeCache.get(shareMSg.getId()).setLabel("1");
                } else {
                    pager.jokeCache.put(shareMSg.getId(), shareMSg);
                }
                String jokeText = AppUtils.buildJokeShareText(shareMSg, this);

                shareHelper.shareJoke(horizontalScrollView, jokeText, this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        prefs = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE);

        actionBarShown = prefs.getBoolean("bar", true);

        statusBarShown = prefs.getBoolean("status", true);

        if (!statusBarShown) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        AppUtils.onSetupActivity(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);

        ButterKnife.bind(this);

        // Created early because onActivityResult always asks it first.
        adManager = new BillingHelper(this);


        AppUtils.onPrepareActivity(this);

        circleProgressView.setTextSize(25);
        circleProgressView.setText(getString(R.string.txt_opening_funny_jokes));

        uiHandler = new Handler(getMainLooper());

        shareHelper = new ShareHelper(this);

        bubbleHelper = new BubbleController(bubbleView, this);

        Bundle b = getIntent().getExtras();

        // Becomes part of the key under which onDestroy saves the last page.
        jokeKey = b.getString(AppUtils.idKey, "0");

        notificationId = b.getInt("notificationid", -1);

        try {
            fromTopRated = getIntent().getExtras().getBoolean("from_top_rated_jokes", false);
        } catch (Exception ex) {
        }


        checkRestartExtra();

        try {
            fromTopRatedList = getIntent().getExtras().getBoolean("from_top_rated_jokes_list", false);

            if (fromTopRatedList) {
                topRatedJokes = (ArrayList<SmsRecord>) getIntent().getSerializableExtra("object");
            }
        } catch (Exception ex) {
        }


        // Opened from a notification: clear the pending flag, cancel that notification and close
        // the notification shade.
        if (notificationId != -1) {
            SettingsStore settings = new SettingsStore(this);
            settings.setNotificationPending(false);
            // clear the notification
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notificationId);
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be set before applyPreferences, which shows or hides the bar.
        actionBar = getSupportActionBar();

        startIndex = getIntent().getExtras().getInt(AppUtils.posKey, 0);

        title = b.getString(AppUtils.shortKeyName);

        FavoriteStore favstore = new FavoriteStore();
        favoriteIds = favstore.loadFavorites(this);

        // Category and base path are read only outside list mode. In list mode category stays
        // null, and that null is what ReadStore receives in the background task.
        if (!fromTopRatedList) {
            category = b.getString(AppUtils.categoryKey);
            baseUrl = b.getString(AppUtils.fileKey);
            // Any janedoe/ is stripped before one is prepended, so "x.txt" and
            // "janedoe/x.txt" both give "janedoe/x.txt". replaceAll takes a regex, but this
            // pattern has no special characters.
            baseUrl = baseUrl.replaceAll("janedoe/", "");
            baseUrl = "janedoe/" + baseUrl;

        } else {
            actionBar.setTitle("Top Rated Jok3s");
        }

        // Colours and icons are applied before loading, so the bottom bar is already themed behind
        // the loading overlay.
        applyPreferences();

        scrollDelay = prefs.getInt("delay", 5);

        scrollDelay = scrollDelay * 1000;

        // The stored page transition. The default is AppUtils.defaultFontSize.
        pageAnimation = prefs.getInt("PAGEANIMATION", AppUtils.defaultFontSize);

        shakeEnabled = prefs.getBoolean("shake", false);

        // Loading runs in the background. The buttons get listeners and ready becomes true only
        // when it finishes.
        loadTask = new LoadJokesTask();
        loadTask.execute();

        applyFont(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        if (ready != true) {
            return true;
        }

        getMenuInflater().inflate(R.menu.pagermenu, menu);

        MenuItem actionBarTitleItem = menu.findItem(R.id.action);

        MenuItem statusItem = menu.findItem(R.id.status);

        MenuItem reportCurrentJokeItem = menu.findItem(R.id.report);

        SettingsStore store = new SettingsStore(this);
        // The remove-ads item is kept only when SettingsStore.isExit() is true.
        if (!store.isExit()) {
            menu.removeItem(R.id.remove_ads);
        }

        // The jump item, which opens the joke in its own category, exists only in list mode and
        // gets a white icon.
        if (fromTopRatedList) {
            MenuItem jump = menu.findItem(R.id.jump);
            IconicsDrawable icon = new IconicsDrawable(this,
                    MaterialDesignIconic.Icon.gmi_open_in_new);
            icon.sizeDp(24);
            icon.paddingDp(5);
            icon.color(Color.WHITE);
            jump.setIcon(icon);

        } else {
            menu.removeItem(R.id.jump);
        }

        // The report title follows whether the current joke id is in reportedJokes. Page changes
        // rebuild the menu so the title updates.
        if (reportedJokes != null) {
            if (reportedJokes.contains(pagerAdapter.getJoke(viewPager.getCurrentItem()).getId())) {
                reportCurrentJokeItem.setTitle("Joke reported");
            } else {
                reportCurrentJokeItem.setTitle("Report current joke");
            }
        }

        // Both toggle titles reflect the current state, so selecting one flips it.
        actionBarTitleItem.setTitle(actionBarShown ? "Hide action bar" : "Show action bar");

        statusItem.setTitle(statusBarShown ? "Hide status bar" : "Show status bar");

        applyFont(menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        adManager.dispose();

        SharedPreferences prefs = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE);

        prefs.edit().putInt("item_id_" + jokeKey, viewPager.getCurrentItem()).commit();

        if (loadTask != null) {
            loadTask.cancel(true);
        }

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (notificationId != -1) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }

        if (id == R.id.remove_ads) {
            adManager.purchase();
            return true;
        }

        // Don't do anything else until we're ready
        if (!ready) {
            TastyToast.makeText(pager.this, "Please wait...", Toast.LENGTH_LONG, 1);
            return false;
        }

        AppUtils.vibrate(this, 0.001);

        if (id == R.id.jump) {
            // Opens the current joke's own category through openTopRatedJoke.
            if (pagerAdapter == null) {
                TastyToast.makeText(pager.this, "Please wait bro/tina", Toast.LENGTH_LONG, 1);
            } else {
                openTopRatedJoke(pagerAdapter.getJoke(viewPager.getCurrentItem()));
            }
            return true;
        }

        if (id == R.id.report) {
            // A joke id already in reportedJokes only produces a toast. Otherwise the report
            // dialog opens, with this activity as its listener.
            AdManager.showAdIfReady(this);

            sendResult();
            SmsMessage jk = pagerAdapter.getJoke(viewPager.getCurrentItem());

            if (reportedJokes.contains(jk.getId())) {
                TastyToast.makeText(this, "You have already reported this joke", Toast.LENGTH_SHORT, 4);
            } else {
                AppUtils.showReportDialog(this, pagerAdapter.getJoke(viewPager.getCurrentItem()), this);
            }

            return true;
        }

        if (id == R.id.animation) {
            AdManager.showAdIfReady(this);
            new PageAnimationDialog(this, viewPager, pagerAdapter);
            return true;
        }

        // Flips the "status" preference and recreates the screen, because the full-screen flag is
        // read only in onCreate.
        if (id == R.id.status) {
            AdManager.showAdIfReady(this);
            if (statusBarShown) {
                prefs.edit().putBoolean("status", false).commit();

            } else {
                prefs.edit().putBoolean("status", true).commit();
            }

            restartActivity();
            return true;
        }


        // Toggles the action bar, shows the eye button while the bar is hidden, rebuilds the menu
        // titles and saves the state under "bar".
        if (id == R.id.action) {

            AdManager.showAdIfReady(this);

            if (actionBarShown) {
                openactionbar.setVisibility(View.VISIBLE);
                actionBar.hide();
                actionBarShown = false;
            } else {
                openactionbar.setVisibility(View.GONE);
                actionBar.show();
                actionBarShown = true;
            }

            invalidateOptionsMenu();
            prefs.edit().putBoolean("bar", actionBarShown).commit();
            sendResult();
            return true;
        }

        if (id == R.id.settings) {

            Intent intent2 = new Intent(this, DisplaySetting.class);
            Bundle intentData2 = new Bundle();
            intentData2.putString("screen", "pager");
            intentData2.putBoolean("ispager", true);
            intentData2.putInt("background", ContextCompat.getColor(this, R.color.pagerdefault));
            intentData2.putInt("foreground", ContextCompat.getColor(this, R.color.pagerforeground));
            intent2.putExtras(intentData2);
            startActivityForResult(intent2, 101);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            return true;
        }


        if (id == R.id.playsetting) {

            AdManager.showAdIfReady(this);
            if (scrollTimer != null) {
                scrollTimer.cancel();
                scrollTask.cancel();
                scrollTimer = null;
                scrollTask = null;
                autoScrolling = false;
                play.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_play_circle_outline, getApplicationContext(), foregroundColor));

            }
            DelayDialog dialog = new DelayDialog(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();

        if (!jokeCache.isEmpty()) {
            SmsDatabase.flushFavourites(this, pager.jokeCache);
        }

        if (shakeEnabled && shakeDetector != null) {
            shakeDetector.stop();
        }

        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTask.cancel();
            scrollTimer = null;
            scrollTask = null;
            autoScrolling = false;
            play.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_play_circle_outline, getApplicationContext(), foregroundColor));
        }

        bubbleHelper.stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onSetupActivity(this);
        adManager.reconnect();

        if (bannerAd != null) {
            bannerAd.refresh();
        }

        if (bubbleHelper != null) {
            bubbleHelper.resumeTimer();
        }


        try {

            shakeEnabled = prefs.getBoolean("shake", false);

            if (shakeEnabled) {
                if (shakeDetector != null && sensorManager != null) {
                    shakeDetector.start(sensorManager);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            AppUtils.onSetupActivity(this);
        }
    }

    void checkRestartExtra() {
        // A recreated instance reports need_restart straight away. Missing extras throw, and the
        // exception is swallowed.
        try {
            Bundle b = getIntent().getExtras();

            if (b.getBoolean("bj_restart", false)) {
                needRestart = true;
                sendResult();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A raw AsyncTask. doInBackground assigns activity fields from a worker thread, and
     * onPostExecute then uses them on the main thread.
     */
    class LoadJokesTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Syncs first, then reads the ids already read in this category, which the loaders
            // receive.
            SyncManager manager = new SyncManager();
            manager.syncIfDue(getApplicationContext());

            ReadStore readStore = new ReadStore();
            jokeIds = readStore.getReadSmsIdsByCategory(pager.this, category);

            // Three sources: a single top-rated category with the position callback, the passed
            // top-rated list, or the plain category file.
            if (fromTopRated) {
                jokes = loadJokesWithListener(baseUrl, title, category, startIndex + "", pager.this);
            } else if (fromTopRatedList) {
                jokes = SmsDatabase.loadSmsList(pager.this, topRatedJokes, pager.this, startIndex + "", pager.this, false);
            } else {
                jokes = loadJokes(baseUrl, title, category);
            }

            // onCompleted goes through onActivityResult with RESULT_OK and null data. needRestart
            // keeps its value, and the adapter is rebound on the current page.
            pagerAdapter = new JokePagerAdapter(pager.this, getSupportFragmentManager(), jokes, new OnCompletedListener() {

                @Override
                public void onCompleted() {
                    onActivityResult(1, RESULT_OK, null);
                }
            });

            // Reloads the reported ids after the jokes, so the menu's report title has data once
            // ready is set.
            ReportStore reportStore = new ReportStore();

            reportedJokes = reportStore.getReports(pager.this);

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Listeners are attached only now, so the buttons do nothing while loading.
            copy.setOnClickListener(pager.this);
            openactionbar.setOnClickListener(pager.this);
            fava.setOnClickListener(pager.this);
            share.setOnClickListener(pager.this);
            play.setOnClickListener(pager.this);
            right.setOnClickListener(pager.this);
            left.setOnClickListener(pager.this);
            random.setOnClickListener(pager.this);

            if (shakeEnabled) {
                // The sensitivity is scaled to a fraction. The default 45 gives 45 * 20 / 100 =
                // 9.0, and 47 gives 9.4, on top of gravity. The double keeps the fraction.
                shakeThreshold = prefs.getInt("Nshakes", 1);
                int sense = prefs.getInt("Nsense", 45);
                double d = sense * 20;
                d = d / 100;
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

                if (sensorManager != null) {
                    // The raw sensitivity goes into a static on ShakeDetector, while the instance
                    // threshold is the scaled value plus gravity. For the default 45 that is 9.0 +
                    // 9.80665, about 18.81.
                    ShakeDetector.DEFAULT_THRESHOLD_VALUE = sense;
                    shakeDetector = new ShakeDetector(pager.this);
                    shakeDetector.setThreshold(d + SensorManager.GRAVITY_EARTH);

                    if (shakeDetector != null) {
                        shakeDetector.start(sensorManager);
                    }
                }
            }

            viewPager.setAdapter(pagerAdapter);


            try {
                int totalItems = viewPager.getAdapter().getCount();


                // A start index past the end falls back to 0. With 20 pages and startIndex 30, the
                // pager stays on page 0.
                if (startIndex < totalItems) {
                    viewPager.setCurrentItem(startIndex, true);
                } else {
                    startIndex = 0;
                }

                // Marks the first page as read. List mode uses the joke's folder as its category,
                // and the other mode uses category. Any failure here is swallowed.
                if (fromTopRatedList) {
                    SmsDatabase.markAsRead(getApplicationContext(), pagerAdapter.getJoke(startIndex));

                    ReadStore readStore = new ReadStore();
                    readStore.markRead(pagerAdapter.getJoke(startIndex).getId(), pager.this, pagerAdapter.getJoke(startIndex).getFolder());
                } else {
                    SmsDatabase.markAsRead(getApplicationContext(), pagerAdapter.getJoke(startIndex));

                    ReadStore readStore = new ReadStore();
                    readStore.markRead(pagerAdapter.getJoke(startIndex).getId(), pager.this, category);
                }
            } catch (Exception ex) {
            }

            // Sets the favourite icon for the opening page, indexing jokes with the possibly reset
            // startIndex.
            if (favoriteIds.containsKey(jokes.get(startIndex).getId())) {
                fava.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_favorite, getApplicationContext(), foregroundColor));
            } else {
                fava.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_favorite_outline, getApplicationContext(), foregroundColor));
            }


            viewPager.setTransition(pageAnimation);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    invalidateOptionsMenu();
                    AdManager.showAdIfReady(pager.this);

                    if (favoriteIds.containsKey(jokes.get(position).getId())) {
                        fava.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_favorite, getApplicationContext(), foregroundColor));
                    } else {
                        fava.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_favorite_outline, getApplicationContext(), foregroundColor));
                    }

                    if (fromTopRatedList) {
                        ReadStore readStore = new ReadStore();
                        readStore.markRead(pagerAdapter.getJoke(position).getId(), pager.this, pagerAdapter.getJoke(position).getFolder());
                        SmsDatabase.markAsRead(getApplicationContext(), pagerAdapter.getJoke(position));
                        actionBar.setSubtitle((position + 1) + "/" + viewPager.getAdapter().getCount());
                    } else {
                        ReadStore readStore = new ReadStore();
                        readStore.markRead(pagerAdapter.getJoke(position).getId(), pager.this, category);
                        SmsDatabase.markAsRead(getApplicationContext(), pagerAdapter.getJoke(position));
                        actionBar.setSubtitle((position + 1) + "/" + viewPager.getAdapter().getCount());
                    }
                }
            });

            // Each mode creates a banner with its own ad unit string.
            if (!fromTopRatedList) {
                bannerAd = new BannerAd(linearLayout, pager.this, "ty7FJzXKnojBneY0WQBQf+DYgM1SsqM8sS1jaUhhN1nT7OXHfxXLscEIlW+Be+CW");

            }

            if (fromTopRatedList) {

                // pageCount is set here for the auto-scroll task, and the subtitle shows the
                // one-based page, so startIndex 4 of 20 shows "5/20".
                int page2 = startIndex + 1;
                pageCount = viewPager.getAdapter().getCount();
                actionBar.setSubtitle(page2 + "/" + pageCount);
                bannerAd = new BannerAd(linearLayout, pager.this, "ty7FJzXKnojBneY0WQBQfzwRK6RPIC3yWFdDzD3tSBo+imO49fES3Ftoi77Hl5iU");
            } else {

                int page2 = startIndex + 1;
                pageCount = viewPager.getAdapter().getCount();
                // The title becomes the category followed by " Jok3s".
                actionBar.setTitle(category + " Jok3s");
                actionBar.setSubtitle(page2 + "/" + pageCount);
            }

            // The loading overlay zooms out over 1 s and is removed when the animation stops.
            AnimationBuilder fadeOut = ViewAnimator.animate(relative);
            fadeOut.zoomOut();
            fadeOut.duration(1000L);
            fadeOut.start().onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    relative.setVisibility(View.GONE);

                }
            });

            // Menu items stay empty or blocked until this flag is set, then the menu is rebuilt.
            ready = true;

            invalidateOptionsMenu();

            showSwipeHint();
        }

    }

    void showSwipeHint() {
        // Shows the swipe hint only once, then stores "learned_swipe" so later openings skip it.
        SharedPreferences prefs = getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE);
        boolean hinted = prefs.getBoolean("learned_swipe", false);
        if (!hinted) {
            TastyToast.makeText(pager.this, "Hi, always swipe left or right to move to the next joke", Toast.LENGTH_LONG, 1);
            prefs.edit().putBoolean("learned_swipe", true).commit();
        }
    }

}
