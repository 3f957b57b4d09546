/*
 * Lists the jokes the user has marked as favourites and opens a chosen one in the pager screen.
 * onCreate reads the joke records and a base path from the launching intent, and builds the
 * adapter only when the category title is "FAVOURITES". The adapter calls back into
 * setOnDateSetListener, which matches the picked message to a record and starts pager with request
 * code 10. The search box filters the adapter's favourites. Any result of RESULT_OK that billing
 * does not claim relaunches this activity with its original intent. Billing, the banner and the
 * bubble timer are started or resumed in onCreate and onResume, and stopped or released in onPause
 * and onDestroy.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import butterknife.ButterKnife;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.yasic.bubbleview.BubbleView;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.adapters.FavouriteAdapter;
import gardazo.mikemaina.com.gardazo.adapters.SearchHelper;
import gardazo.mikemaina.com.gardazo.callbacks.DateListenerRegistrar;
import gardazo.mikemaina.com.gardazo.dialog.DialogUtils;
import gardazo.mikemaina.com.gardazo.dialog.ScrollAnimationDialog;
import gardazo.mikemaina.com.gardazo.fastscroll.views.BubbleViewProvider;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;
import gardazo.mikemaina.com.gardazo.helpers.AppInitializer;
import gardazo.mikemaina.com.gardazo.helpers.BannerAd;
import gardazo.mikemaina.com.gardazo.helpers.BillingHelper;
import gardazo.mikemaina.com.gardazo.helpers.BubbleController;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

import ui.fonts.menu.styling.TypefaceApplier;
import ui.recycler.animation.adapters.FifthScrollAnimationAdapter;
import ui.recycler.animation.adapters.FirstScrollAnimationAdapter;
import ui.recycler.animation.adapters.FourthScrollAnimationAdapter;
import ui.recycler.animation.adapters.RecyclerViewAdapterBase;
import ui.recycler.animation.adapters.SecondScrollAnimationAdapter;
import ui.recycler.animation.adapters.ThirdScrollAnimationAdapter;

public class Favourite extends AppCompatActivity implements DateListenerRegistrar {


    /**
     * Records passed in under the "object" extra and searched by title when a joke is opened. Null
     * if that extra is missing or of another type.
     */
    ArrayList<SmsRecord> jokes;
    LinearLayout linearLayout;
    Toolbar toolbar;
    RecyclerView recyclerView;

    FastScroller fastScroller;
    SearchView searchView;
    BillingHelper billingHelper;
    BannerAd bannerAds;

    /**
     * Prefix read from the intent and joined to each record's key before it is handed to pager. It
     * is an empty string when the extra is absent.
     */
    String basePath;
    FavouriteAdapter jokesAdapter;
    /**
     * Search runs only while this is false, and the help menu item is removed while it is true.
     */
    boolean isPremium = false;
    BubbleController bubbleController;
    BubbleView bubbleView;


    /**
     * With a menu, applies Open Sans to its items; with null, applies it to the toolbar instead,
     * which is how onCreate calls it. Any failure while loading or applying the font is swallowed,
     * and the default typeface stays.
     */
    void applyFont(Menu menu) {
        try {
            Typeface typeface = AppUtils.getOpenSans(this);
            TypefaceApplier applier = new TypefaceApplier();
            if (menu != null) applier.applyToMenu(menu, typeface);
            else
                applier.applyToToolbar(toolbar, typeface);
        } catch (Exception e) {

        }
    }

    /**
     * Attaches the adapter according to the saved scroll-animation index. An index of 0 attaches
     * it as is, and 1 to 5 wrap it in the matching animation adapter. Any other value returns
     * without attaching anything, so the RecyclerView is left with no adapter. For example, a
     * stored 3 wraps the adapter in ThirdScrollAnimationAdapter.
     */
    void setAdapterWithAnimation(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        int index = this.getSharedPreferences("INTERSTELLA", MODE_PRIVATE).getInt("SCROLLANIMATION", AppUtils.defaultStyle);
        if (index == 0) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            return;
        }
        RecyclerViewAdapterBase animAdapter;
        switch (index) {
            case 1:
                animAdapter = new FirstScrollAnimationAdapter(adapter, null,
                        0);
                break;
            case 2:
                animAdapter = new SecondScrollAnimationAdapter(adapter, null, 0);
                break;
            case 3:
                animAdapter = new ThirdScrollAnimationAdapter(adapter, null, 0);
                break;
            case 4:
                animAdapter = new FourthScrollAnimationAdapter(adapter, null, 0);
                break;
            case 5:
                animAdapter = new FifthScrollAnimationAdapter(adapter, null, 0);
                break;
            default:
                return;

        }
        animAdapter.setFirstOnly(false);
        recyclerView.setAdapter(animAdapter);
    }

    @Override
    public void setOnDateSetListener(SmsMessage smsMessage) {
        boolean found = false;
        for (SmsRecord sms : jokes) {
            if (sms.getTitle().equalsIgnoreCase(smsMessage.getFolder())) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_top_rated_jokes", true);
                    bundle.putString(AppUtils.categoryKey, sms.getTitle());
                    bundle.putSerializable(AppUtils.categoryItemKey, sms);
                    bundle.putString(AppUtils.fileKey, sms.getFileUrl());
                    // The base path and the category key are joined with no separator.
                    bundle.putString(AppUtils.shortKeyName, basePath + sms.getKey());
                    bundle.putString(AppUtils.idKey, sms.getSmsId());
                    // If the joke id does not parse as an int, the exception is swallowed and
                    // nothing opens. found is still set, so no toast appears either.
                    bundle.putInt(AppUtils.posKey, Integer.parseInt(smsMessage.getSmsId()));

                    Intent i = new Intent(Favourite.this, pager.class);
                    i.putExtras(bundle);
                    // Request code 10 brings pager's result back to onActivityResult, where
                    // RESULT_OK reloads this screen.
                    startActivityForResult(i, 10);

                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);

                } catch (Exception e) {
                }
                found = true;
                break;
            }
        }

        if (!found) Toast.makeText(this, "joke not found", Toast.LENGTH_SHORT).show();

    }

    /**
     * A query of three or more characters replaces the shown list with SearchHelper's matches
     * taken from the adapter's full favourites. A blank or spaces-only query restores the full
     * list, and one or two non-space characters leave the current list alone. For example, "ca"
     * changes nothing, "cat" filters, and clearing back to "" shows everything.
     */
    void searchJokes(String query) {
        if (query.length() >= 3) {
            SearchHelper helper = new SearchHelper();
            jokesAdapter.updateList(helper.filterJokes(jokesAdapter.getFavourites(), query), query, true);
        } else {
            if (query.replaceAll(" ", "").isEmpty()) {
                jokesAdapter.updateList(jokesAdapter.getFavourites(), "", false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees the result first, and if it claims it nothing else happens.
        // Otherwise a RESULT_OK, whether from pager (10) or settings (101), restarts this activity
        // with the same intent and extras, so the list and styling are rebuilt.
        super.onActivityResult(requestCode, resultCode, data);

        if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            return;
        } else {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(getIntent());
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.onSetupActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        AppUtils.onPrepareActivity(this);
        // Binding must follow setContentView because it looks up the toolbar, list, fast scroller
        // and ad container in the inflated layout. Every step below uses those fields.
        ButterKnife.bind(this);
        billingHelper = new BillingHelper(this);

        bannerAds = new BannerAd(linearLayout, this, "ty7FJzXKnojBneY0WQBQfzSRXtcB0OY7mAA7ewcgZe/LWDGxvi7WY/wUySJcf/gE");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        try {
            // A missing extra or a wrong type is swallowed here, which leaves jokes and basePath
            // null.
            jokes = (ArrayList<SmsRecord>) getIntent().getExtras().getSerializable("object");
            basePath = getIntent().getExtras().getString(AppUtils.shortKeyName, "");
        } catch (Exception ignored) {

        }
        new AppInitializer(null, this);
        bubbleView = (BubbleView) findViewById(R.id.bubbleview);
        bubbleController = new BubbleController(bubbleView, this);


        String title = getIntent().getExtras().getString(AppUtils.categoryKey, "");
        getSupportActionBar().setTitle(title);
        // The adapter, the subtitle count and the list contents are set only for the FAVOURITES
        // title. For any other title jokesAdapter stays null and the toolbar shows the raw title.
        if (title.equalsIgnoreCase("FAVOURITES")) {
            getSupportActionBar().setTitle("My Favourites");
            jokesAdapter = new FavouriteAdapter(this, this.getSupportFragmentManager(), getSupportActionBar(), this);
            getSupportActionBar().setSubtitle(jokesAdapter.getItemCount() + " Favourites");
            setAdapterWithAnimation(recyclerView, jokesAdapter);
        }


        // Hooks the bubble-style scroll handle to the list once the adapter is in place.
        fastScroller.setViewProvider(new BubbleViewProvider());
        fastScroller.setRecyclerView(recyclerView);


        scrollToTop();
        applyFont(null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favouritemenu, menu);
        // remove_ads stays only when SettingsStore.isExit() is true; the same flag adds the
        // ad-removal line on the unlock screen.
        if (!new SettingsStore(this).isExit()) {
            menu.removeItem(R.id.remove_ads);
        }
        if (isPremium) {
            menu.removeItem(R.id.help);
        }
        final MenuItem searchItem = menu.findItem(R.id.Sear);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            // Non-premium users filter on every keystroke through searchJokes. Submitting filters
            // too and then collapses the search box. Both handlers return false, so SearchView
            // still performs its default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {
                    if (!isPremium) searchJokes(s);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    if (!isPremium) searchJokes(s);

                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchItem.collapseActionView();

                    return false;
                }

            });
        }


        // Styling runs after inflation and item removal, so only the items that remain get the
        // font.
        applyFont(menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        // bannerAds is checked for null before it is released; billing is disposed here to end the
        // connection that onResume reconnects.
        if (bannerAds != null) bannerAds.destroy();
        billingHelper.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu tap first gives AdManager a chance to show an ad. Home finishes the activity
        // but has no return, so the later checks run and the call reaches super.
        AdManager.showAdIfReady(this);
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        if (id == R.id.remove_ads) {
            billingHelper.purchase();

            return true;
        }
        if (id == R.id.Sear) {
            return true;
        }
        if (id == R.id.help) {
            DialogUtils.showHelp(this);
            return true;
        }
        if (id == R.id.scroll) {
            if (isPremium) {
                new ScrollAnimationDialog(this);
            } else {
                new ScrollAnimationDialog(this);
            }
            return true;
        }
        // Opens display settings with the pager colours under request code 101. A RESULT_OK from
        // it comes back through onActivityResult and relaunches this screen.
        if (id == R.id.settings) {
            Intent displaySettingsActivity = new Intent(Favourite.this, DisplaySetting.class);
            Bundle args = new Bundle();
            args.putString("screen", "pager");
            args.putBoolean("title", true);


            args.putInt("background", ContextCompat.getColor(this, R.color.pagerdefault));

            args.putInt("foreground", ContextCompat.getColor(this, R.color.pagerforeground));
            displaySettingsActivity.putExtras(args);

            startActivityForResult(displaySettingsActivity, 101);

            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The bubble timer is paused while the screen is hidden and resumed in onResume.
        bubbleController.stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Billing reconnects on every resume.
        billingHelper.reconnect();

        if (bubbleController != null)
            bubbleController.resumeTimer();

        if (bannerAds != null) bannerAds.refresh();
        AppUtils.onSetupActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Re-runs activity setup whenever the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            AppUtils.onSetupActivity(this);
        }
    }

    void scrollToTop() {
        // The stored position is read but the list always starts at the top
        getSharedPreferences(AppUtils.prefsFileName, MODE_PRIVATE).getInt("main", 0);


        recyclerView.scrollToPosition(0);
    }
}
