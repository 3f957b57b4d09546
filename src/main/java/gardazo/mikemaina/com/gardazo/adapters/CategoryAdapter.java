/*
 * Builds the list of joke categories shown in a RecyclerView and routes a tap, or a spoken or
 * typed name, to the right screen. The constructor runs in a fixed order: load all categories and
 * hidden ids, filter them into the shown list, pick the top six names, apply the saved sort, then
 * append the promo rows. Until setJokes swaps in a search result, jokes and filteredJokes are one
 * and the same list, so sorting or appending to either changes both. Category ids choose the
 * behaviour: ids of 5000 and up open a share-unlock dialog, ids in AppUtils.timeOptions and id
 * "84" pass through an agreement screen first, and all others open Activity2b directly.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import java.util.ArrayList;
import java.util.Collections;

import jp.shts.android.library.TriangleLabelView;

import gardazo.mikemaina.com.gardazo.Activity2b;
import gardazo.mikemaina.com.gardazo.Agreement;
import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.LockedJokesAgreement;
import gardazo.mikemaina.com.gardazo.MagicTextView;
import gardazo.mikemaina.com.gardazo.NetWork.SmsDatabase;
import gardazo.mikemaina.com.gardazo.dialog.ShareUnlockDialog;
import gardazo.mikemaina.com.gardazo.data.HiddenSmsStore;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.sms.JokeLoader;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;
import ui.recycler.animation.adapters.RecyclerViewAdapterBase;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * The list the RecyclerView shows; setJokes replaces it with the caller's list as given.
     */
    ArrayList<SmsRecord> jokes;
    /**
     * After filterJokes this refers to the same list object as jokes, so it also picks up the
     * promo rows appended later.
     */
    ArrayList<SmsRecord> filteredJokes;
    ArrayList<String> hiddenIds;
    AppCompatActivity activity;
    /**
     * Title size in sp, read from preferences with 31 as the default.
     */
    int textSize;
    Typeface titleFont;
    Typeface textFont;
    ArrayList<SmsRecord> allJokes;
    /**
     * Set to the position of the most recently bound regular row; promo rows and id "84" return
     * before reaching that assignment.
     */
    public static int selectedPosition;

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        MagicTextView titleView, subtitleView;
        TextView totalView;
        ImageView imageView;
        TriangleLabelView topLabel;
        TriangleLabelView badgeLabel;
        RelativeLayout mainLayout;
        RelativeLayout secondLayout;

        public CategoryViewHolder(View view) {
            super(view);

            totalView = (TextView) view.findViewById(R.id.total);
            titleView = (MagicTextView) view.findViewById(R.id.textvie);
            subtitleView = (MagicTextView) view.findViewById(R.id.textvie2);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            topLabel = (TriangleLabelView) view.findViewById(R.id.triangularLabelView);
            badgeLabel = (TriangleLabelView) view.findViewById(R.id.myLabel);
            mainLayout = (RelativeLayout) view.findViewById(R.id.main);
            secondLayout = (RelativeLayout) view.findViewById(R.id.second);

        }
    }

    /**
     * When true, onBindViewHolder highlights query inside each title.
     */
    boolean searching;
    String query;
    ArrayList<String> topNames;

    public CategoryAdapter(AppCompatActivity hostActivity) {

        searching = false;
        query = "";
        topNames = new ArrayList<>();
        activity = hostActivity;

        jokes = new ArrayList<>();
        filteredJokes = new ArrayList<>();

        // Fonts and size are read once here, so a later change to these preferences only shows in
        // a newly created adapter.
        SharedPreferences prefs = hostActivity.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
        String font_name = prefs.getString(AppUtils.fontNameKey, "Maritime.ttf");
        titleFont = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/Display Free TFB.ttf");
        textSize = prefs.getInt(AppUtils.fontSizeKey, 31);
        textFont = Typeface.createFromAsset(hostActivity.getAssets(), "fonts/" + font_name);
        jokes = new ArrayList<>();
        // loadJokes must run first, because filterJokes reads allJokes and hiddenIds, which it
        // sets.
        loadJokes();
        filterJokes();

        // Collect up to six names of visible categories, most viewed first
        {
            // filteredJokes is the same list as jokes, so this sort also reorders the shown rows
            // until sortJokes runs below.
            Collections.sort(filteredJokes, SmsRecord.BY_PAGE_COUNT_DESC);
            int topCount = 0;
            for (SmsRecord joke : filteredJokes) {
                if (!hiddenIds.contains(joke.getSmsId())) {
                    topNames.add(joke.getContent());
                    if (++topCount == 6) break;
                }
            }
        }

        // Apply saved sort preference on first load
        sortJokes();
        // Promo rows are appended after sortJokes has published the titles, so they stay at the
        // end and are missing from RecyclerViewAdapterBase.shownTitles until the titles are
        // published again.
        addPromoCategories();
    }

    @Override
    public int getItemCount() {
        return jokes.size();
    }

    /**
     * Returns the title with every case-insensitive occurrence of query drawn as white underlined
     * text on blue. A blank or all-space query returns the text unstyled. As a side effect the
     * query field itself is lowercased. Example: "Dodo do" with query "do" marks 0-2, then masks
     * to "\0\0do do" and marks 2-4, then marks 5-7 and returns because that match reaches the end.
     */
    Spannable highlightMatch(String full) {

        String marked = full.toLowerCase();
        SpannableString ss = new SpannableString(full);
        if (query.replaceAll(" ", "").isEmpty()) return ss;
        query = query.toLowerCase();
        while (marked.contains(query) && marked.indexOf(query) != -1) {
            int startIndex = marked.indexOf(query);
            int endIndex = startIndex + query.length();
            ss.setSpan(new BackgroundColorSpan(Color.BLUE), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Mask matches already highlighted, with NUL characters that typed text never holds,
            // so the next search starts after them
            String marked2 = marked.substring(0, endIndex);
            String append = "";
            for (int i = 0; i < query.length(); i++) {
                append += "\0";
            }
            marked2 = marked2.replace(query, append);

            // A match that ends at the last character leaves nothing to search, so the spans are
            // returned at once.
            if (endIndex >= marked.length()) return ss;
            marked = marked2 + marked.substring(endIndex, marked.length());

        }

        return ss;
    }

    /**
     * Entering search mode makes every later bind highlight q, and the published titles follow the
     * new list.
     */
    public void setJokes(ArrayList<SmsRecord> all, String q) {

        searching = true;
        query = q;
        jokes = all;
        notifyDataSetChanged();

        RecyclerViewAdapterBase.shownTitles = getJokeTitles();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder h, int _p) {
        final int p = _p;
        final SmsRecord joke = jokes.get(p);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the row again when tapped, from whatever list jokes refers to at that
                // moment.
                final SmsRecord category = jokes.get(p);

                // Ids must be numeric, or parseInt throws NumberFormatException.
                int spyId = Integer.parseInt(category.getSmsId());
                if (spyId >= 5000) {
                    saveRecent(category);
                    ShareUnlockDialog dialog = new ShareUnlockDialog();
                    Bundle spyB = new Bundle();
                    // The dialog receives only the category name under the key "category".
                    spyB.putString("category", category.getContent());
                    dialog.setArguments(spyB);
                    dialog.show(activity.getSupportFragmentManager(), "");
                    return;
                }

                Bundle b = new Bundle();
                b.putString(AppUtils.categoryKey, category.getContent());
                b.putString(AppUtils.fileKey, category.getFileUrl());
                // The short key is the AppUtils.digitSequence prefix joined to the record's own
                // key.
                b.putString(AppUtils.shortKeyName, AppUtils.digitSequence + category.getKey());
                b.putString(AppUtils.idKey, category.getSmsId());
                b.putString(AppUtils.totalKey, category.getTotal());
                b.putSerializable(AppUtils.categoryItemKey, category);
                ArrayList<String> time = new ArrayList<String>();
                for (String s : AppUtils.timeOptions) {
                    time.add(s);
                }
                Intent i = null;
                // Categories listed in AppUtils.timeOptions go to Agreement until the "Agreed_"
                // preference for that id is true; id "84" uses the SettingsStore flag instead.
                if (time.contains(category.getSmsId())) {
                    SharedPreferences pref = activity.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
                    boolean agreed = pref.getBoolean("Agreed_" + category.getSmsId(), false);
                    if (agreed) {
                        i = new Intent(activity, Activity2b.class);
                    } else i = new Intent(activity, Agreement.class);
                } else if (category.getSmsId().equalsIgnoreCase("84")) {
                    SettingsStore pref = new SettingsStore(activity);
                    boolean agreed = pref.isMyContextFlag();
                    if (agreed) {
                        i = new Intent(activity, Activity2b.class);
                    } else i = new Intent(activity, LockedJokesAgreement.class);
                } else {
                    i = new Intent(activity, Activity2b.class);
                }

                i.putExtras(b);
                saveRecent(category);
                // Request code 102 lets the host activity pick out the result of this screen.
                activity.startActivityForResult(i, 102);
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            }
        });

        // Promo rows use the second layout with the drawable id kept in position. Both special
        // branches return early, so the title, total and tag of the main layout are left
        // unchanged. Each branch sets both layouts' visibility, because recycled holders keep the
        // state from their last row.
        if (joke.isSelected()) {
            h.mainLayout.setVisibility(View.GONE);
            h.secondLayout.setVisibility(View.VISIBLE);
            h.imageView.setImageDrawable(ContextCompat.getDrawable(activity, joke.getPosition()));
            h.subtitleView.setText(joke.getContent());
            h.badgeLabel.setPrimaryText("New");
            h.subtitleView.setTypeface(textFont, Typeface.BOLD);
            h.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return;
        } else if (joke.getSmsId().equalsIgnoreCase("84")) {
            h.badgeLabel.setPrimaryText("Top");
            h.mainLayout.setVisibility(View.GONE);
            h.secondLayout.setVisibility(View.VISIBLE);
            h.imageView.setImageResource(R.drawable.funy_joke);
            h.subtitleView.setText(joke.getContent());
            h.subtitleView.setTypeface(textFont, Typeface.BOLD);
            h.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return;
        } else {
            h.mainLayout.setVisibility(View.VISIBLE);
            h.secondLayout.setVisibility(View.GONE);
        }
        selectedPosition = p;
        h.totalView.setTypeface(titleFont, Typeface.BOLD);
        h.titleView.setTypeface(textFont, Typeface.BOLD);
        h.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        String content = joke.getContent();

        int pos1 = 8;
        if (content.toLowerCase().contains("john")
                || content.toLowerCase().contains("blonde")
                || content.toLowerCase().contains("lawyer")
                || content.toLowerCase().contains("police")
                || content.toLowerCase().contains("marriage")
                || content.toLowerCase().contains("doctors")
                ) pos1 = 0;
        // The corner label is hidden for every regular row, whatever the title contains.
        h.topLabel.setVisibility(View.GONE);

        if (searching) {
            h.titleView.setText(highlightMatch(content));
        } else {
            h.titleView.setText(joke.getContent());
        }

        h.totalView.setText(joke.getTotal() + " JOKES");
        // Stores the adapter position on the title view so the row can be found from the view.
        h.titleView.setTag(R.id.catr, p);

    }

    /**
     * Records an open of the category by passing a single message to
     * SmsDatabase.incrementCategoryCounts, with the category name as its folder, index "0" and
     * empty content.
     */
    void saveRecent(SmsRecord category) {

        SmsMessage recent = new SmsMessage();
        recent.setSmsId(category.getSmsId());
        recent.setIndex("0");
        recent.setFolder(category.getContent());
        recent.setContent("");
        ArrayList<SmsMessage> temp = new ArrayList<>();
        temp.add(recent);
        SmsDatabase.incrementCategoryCounts(temp, activity);
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v = li.inflate(R.layout.categoryitemholder, parent, false);
        return new CategoryViewHolder(v);
    }

    /**
     * Opens the first category in filteredJokes order whose lowercased name contains the
     * normalised text, then stops. Example: " Blonde Jokes" becomes "blonde" and matches "Blonde".
     * Text that is empty after removing "jokes" matches the first row, since every string contains
     * the empty string.
     */
    public void openFirstMatch(String res) {

        res = res.toLowerCase().trim();
        res = res.replace("jokes", "").trim();
        for (SmsRecord cat : filteredJokes) {
            if (cat.getContent().toLowerCase().trim().contains(res)) {
                Bundle b = new Bundle();
                b.putString(AppUtils.categoryKey, cat.getContent());
                b.putString(AppUtils.fileKey, cat.getFileUrl());
                b.putString(AppUtils.shortKeyName, AppUtils.digitSequence + cat.getKey());
                b.putString(AppUtils.idKey, cat.getSmsId());
                b.putSerializable(AppUtils.categoryItemKey, cat);
                b.putString(AppUtils.totalKey, cat.getTotal());
                // A promo row gets the share-unlock dialog, as a tap on it does.
                if (Integer.parseInt(cat.getSmsId()) >= 5000) {
                    saveRecent(cat);
                    ShareUnlockDialog dialog = new ShareUnlockDialog();
                    // The dialog here receives the full bundle, where a tap passes only the
                    // "category" entry.
                    dialog.setArguments(b);
                    dialog.show(activity.getSupportFragmentManager(), "");
                    break;
                }
                ArrayList<String> time = new ArrayList<String>();
                for (String x : AppUtils.timeOptions
                        ) {
                    time.add(x);
                }
                Intent i = null;
                if (time.contains(cat.getSmsId())) {
                    SharedPreferences pref = activity.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
                    boolean agreed = pref.getBoolean("Agreed_" + cat.getSmsId(), false);
                    if (agreed) {
                        i = new Intent(activity, Activity2b.class);
                    } else i = new Intent(activity, Agreement.class);
                } else if (cat.getSmsId().equalsIgnoreCase("84")) {
                    SettingsStore pref = new SettingsStore(activity);
                    boolean agreed = pref.isMyContextFlag();
                    if (agreed) {
                        i = new Intent(activity, Activity2b.class);
                    } else i = new Intent(activity, LockedJokesAgreement.class);
                } else {
                    i = new Intent(activity, Activity2b.class);
                }

                i.putExtras(b);

                saveRecent(cat);

                activity.startActivityForResult(i, 102);

                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                break;
            }
        }
    }

    /**
     * Sorts the shown list by the saved "sorttype" value: 1 and 2 by content, 3 and 4 by total, 5
     * by page count and 6 by rank, using the SmsRecord comparators of those names. The default is
     * 6, and any other value keeps the current order.
     */
    public void sortJokes() {
        SharedPreferences appPrefs = activity.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
        int sortType = appPrefs.getInt("sorttype", 6);

        if (sortType == 1) {
            Collections.sort(jokes, SmsRecord.BY_CONTENT_ASC);
        } else if (sortType == 2) {
            Collections.sort(jokes, SmsRecord.BY_CONTENT_DESC);
        } else if (sortType == 3) {
            Collections.sort(jokes, SmsRecord.BY_TOTAL_ASC);
        } else if (sortType == 4) {
            Collections.sort(jokes, SmsRecord.BY_TOTAL_DESC);
        } else if (sortType == 5) {
            Collections.sort(jokes, SmsRecord.BY_PAGE_COUNT_DESC);
        } else if (sortType == 6) {
            Collections.sort(jokes, SmsRecord.BY_RANK_DESC);
        }

        // Runs before the titles are published, so any reader of RecyclerViewAdapterBase.shownTitles gets the
        // order the adapter shows.
        notifyDataSetChanged();

        // Publish the titles in the sorted order
        RecyclerViewAdapterBase.shownTitles = getJokeTitles();
    }

    /**
     * Adds five fixed promo rows with ids 5001 to 5005 and a total of "5000", only when
     * SettingsStore reports isExit as true. Marking them selected makes onBindViewHolder draw them
     * with the second layout and the "New" badge, and their ids route taps to the share-unlock
     * dialog.
     */
    void addPromoCategories() {

        SettingsStore sh = new SettingsStore(activity);

        if (!sh.isExit()) return;

        SmsRecord spy4 = new SmsRecord();
        spy4.setSmsId("5001");
        spy4.setTotal("5000");
        spy4.setContent("African Jokes");
        spy4.setPosition(R.drawable.robertmugambe);
        spy4.setSelected(true);
        jokes.add(spy4);

        SmsRecord spy5 = new SmsRecord();
        spy5.setSmsId("5002");
        spy5.setTotal("5000");
        spy5.setContent("Yoo Bro Jokes");
        spy5.setPosition(R.drawable.yoo);
        spy5.setSelected(true);
        jokes.add(spy5);

        SmsRecord spy6 = new SmsRecord();
        spy6.setSmsId("5003");
        spy6.setTotal("5000");
        spy6.setContent("Its none of my business");
        spy6.setPosition(R.drawable.itsnon);
        spy6.setSelected(true);
        jokes.add(spy6);

        SmsRecord spy7 = new SmsRecord();
        spy7.setSmsId("5004");
        spy7.setTotal("5000");
        spy7.setContent("Donald Trump Jokes");
        spy7.setPosition(R.drawable.dt);
        spy7.setSelected(true);
        jokes.add(spy7);

        SmsRecord spy8 = new SmsRecord();
        spy8.setSmsId("5005");
        spy8.setTotal("5000");
        spy8.setContent("Night Nurse Jokes");
        spy8.setPosition(R.drawable.night);
        spy8.setSelected(true);
        jokes.add(spy8);
    }

    /**
     * Appends to jokes without clearing it, skipping hidden ids and any id above 134; a
     * non-numeric id throws in parseInt. The click counts from SmsDatabase are then applied to the
     * shared list.
     */
    public void filterJokes() {

        for (SmsRecord c : allJokes) {
            if (hiddenIds.contains(c.getSmsId())) continue;
            int id = Integer.parseInt(c.getSmsId());
            if (id > 134) continue;
            jokes.add(c);

        }
        filteredJokes = jokes;
        SmsDatabase.applyClickCounts(activity, filteredJokes);
    }

    public void loadJokes() {
        // A null result is replaced with an empty list, so filterJokes can always iterate.
        allJokes = new JokeLoader(activity).load(AppUtils.titleFontFileName, AppUtils.digitSequence);
        if (allJokes == null) allJokes = new ArrayList<>();
        // Hidden ids are compared as strings against getSmsId, in both filterJokes and the
        // top-name pass.
        hiddenIds = new HiddenSmsStore().getHiddenSmsIds(activity);
    }

    // Returns joke titles in the same order as the adapter's current list
    public ArrayList<String> getJokeTitles() {
        // Order follows jokes at the moment of the call, so it must be called after any sort or
        // swap of the list.
        ArrayList<String> titles = new ArrayList<>();
        for (SmsRecord joke : jokes) titles.add(joke.getContent());
        return titles;
    }

    // Returns the categories as loaded, before filtering
    public ArrayList<SmsRecord> getAllJokes() {
        return allJokes;
    }

    // Returns up to six top category titles
    public ArrayList<String> getTopNames() {
        return topNames;
    }

    // Leaves search mode and returns the filtered category list
    public ArrayList<SmsRecord> consumeFilteredJokes() {
        // Leaves search mode so later binds stop highlighting, and returns the shared list that
        // also holds the promo rows.
        searching = false;
        return filteredJokes;
    }

}
