/*
 * Backs a RecyclerView list of joke cards. The constructor loads the jokes through JokeLoader, the
 * saved display preferences and the favorite ids; onBindViewHolder then styles each card, shortens
 * its text and registers it with one shared QuickActionView. A search swaps in a filtered list
 * through updateSearch, which turns on highlighting in highlightMatches, while allJokes keeps the
 * list first loaded; getJokes turns highlighting off again. Each bound card carries its list
 * position as a tag, which onActionSelected reads to find its joke, and favorite changes update
 * both the favorites map and FavoriteStore before the list is redrawn.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import com.commit451.quickactionview.Action;
import com.commit451.quickactionview.QuickActionView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;
import gardazo.mikemaina.com.gardazo.callbacks.OnDateSetListener;
import gardazo.mikemaina.com.gardazo.data.FavoriteStore;
import gardazo.mikemaina.com.gardazo.pager;
import gardazo.mikemaina.com.gardazo.share.ShareHelper;
import gardazo.mikemaina.com.gardazo.sms.JokeLoader;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;
import gardazo.mikemaina.com.gardazo.sms.SmsRecord;

/**
 * Shows each joke as a card with a preview of at most 100 characters. While searching, matches in
 * the preview are highlighted. Favorite, unfavorite, share and copy actions from quickActions
 * arrive in onActionSelected(...).
 */
public class JokeListAdapter extends RecyclerView.Adapter<JokeListAdapter.JokeViewHolder> implements QuickActionView.OnActionSelectedListener {
    /**
     * Single popup shared by every card; each bind registers its card with it, and this adapter is
     * its selection listener.
     */
    private QuickActionView quickActions;

    /**
     * List currently shown: the full list at first, and after that the last list passed to
     * updateSearch.
     */
    ArrayList<SmsMessage> jokes;
    int pagerBackgroundColor;
    int pagerForegroundColor;
    int titleColor;
    int titleBackgroundColor;
    AppCompatActivity activity;
    String fontName;
    int pagerStyle;
    int fontSize;
    /**
     * Keyword from the last updateSearch; highlightMatches lowercases this field in place.
     */
    String searchText = "";
    ShareHelper shareHelper;
    /**
     * True from updateSearch until getJokes; while set, bound cards show highlighted previews
     * instead of plain ones.
     */
    boolean searching = false;
    /**
     * Favorite joke ids as keys; only key presence is read here, so the stored values carry no
     * meaning.
     */
    HashMap<String, String> favorites;
    SmsRecord category;

    /**
     * Refers to the same list object the constructor loaded, so it still holds every joke after
     * updateSearch replaces jokes.
     */
    public ArrayList<SmsMessage> allJokes;

    /**
     * activity has to be assigned before loadPreferences runs, because that method reads
     * preferences and default colors through it. bookInfo keeps the file name, id and short key
     * for the card click handler, and itemCategory is passed on to the pager activity.
     */
    public JokeListAdapter(AppCompatActivity activity, String fileName, String shortKey, String smsId, ArrayList<String> indexes, OnDateSetListener dateSetListener,SmsRecord itemCategory) {
        this.category=itemCategory;
        this.shareHelper = new ShareHelper(activity);
        this.activity = activity;

        // Preferences are read once here; later changes show only after loadPreferences is called
        // again.
        loadPreferences();
        QuickActionView quickAction = QuickActionView.make(activity);
        quickAction.addActions();
        quickAction.setOnActionSelectedListener(this);

        this.quickActions = quickAction;
        this.quickActions.setBackgroundColor(ContextCompat.getColor(activity, R.color.quickaction));

        bookInfo = new SmsRecord();
        bookInfo.setFileName(fileName);
        bookInfo.setSmsId(smsId);
        bookInfo.setKey(shortKey);
        bookInfo.setContent(smsId);

        JokeLoader jokeLoader = new JokeLoader(activity);
        jokes = jokeLoader.load(fileName, shortKey, smsId, indexes, dateSetListener,itemCategory);
        allJokes = jokes;

        favorites = new FavoriteStore().loadFavorites(activity);
    }

    @Override
    public int getItemCount() {
        return jokes.size();
    }

    static class JokeViewHolder extends RecyclerView.ViewHolder {
        TextView bodyView;
        TextView titleView;

        CardView cardView;

        public JokeViewHolder(View v) {
            super(v);
            bodyView = (TextView) v.findViewById(R.id.textview);
            titleView = (TextView) v.findViewById(R.id.title);

            cardView = (CardView) v.findViewById(R.id.cardview);
        }
    }

    /**
     * Gives the card a transparent rectangle with a 3-pixel outline in the outer color, replacing
     * whatever background it had; it runs on every bind, so a recycled card always gets a fresh
     * drawable.
     */
    public static void applyCardBorder(View view, Context context) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.TRANSPARENT);
        shape.setStroke(3, ContextCompat.getColor(context, R.color.outer));
        view.setBackground(shape);
    }

    /**
     * Shows jokeList in place of the current list and turns on highlighting for keyword; allJokes
     * is left as it was. A blank or space-only keyword still switches to search mode but
     * highlights nothing.
     */
    public void updateSearch(ArrayList<SmsMessage> jokeList, String keyword) {
        searchText = keyword;
        searching = true;

        this.jokes = jokeList;
        notifyDataSetChanged();
    }

    /**
     * Builds the search preview: the text is cut to 100 characters plus an ellipsis and
     * lowercased, and every occurrence of searchText gets a blue background, white text and an
     * underline. For example, content "ha ha" with keyword "ha" gets spans at 0–2, content then
     * becomes two NULs, a space and "ha", the next match spans 3–5, and because 5 reaches the
     * length the method returns.
     */
    Spannable highlightMatches(String content) {
        if (content.length() > 100)
            content = content.substring(0, 100) + "...";

        // The spans are laid on this lowercased copy, so previews are shown in lowercase while
        // searching.
        content = content.toLowerCase();

        Spannable text = new SpannableString(content);

        // A blank or space-only keyword leaves the preview without spans.
        if (searchText.replaceAll(" ", "").isEmpty())
            return text;

        searchText = searchText.toLowerCase();
        int indexStart, indexEnd;

        while (content.contains(searchText) && content.indexOf(searchText) != -1) {
            indexStart = content.indexOf(searchText);
            indexEnd = indexStart + searchText.length();

            text.setSpan(new BackgroundColorSpan(Color.BLUE), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new UnderlineSpan(), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.WHITE), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //replace found text so that the next match does not find it again
            String oldSearchText = content.substring(0, indexEnd);

            // The mask has the same length as searchText, so content keeps its length and later
            // offsets stay valid for the spans on text. Its NUL characters never occur in typed
            // search text, so the masked match is not found again.
            String placeHolderString = "";
            for (int i = 0; i < searchText.length(); i++)
                placeHolderString += "\0";

            oldSearchText = oldSearchText.replace(searchText, placeHolderString);

            // A match that ends at the last character leaves nothing after it to search, so the
            // spans built so far are returned.
            if (indexEnd >= content.length())
                return text;

            content = oldSearchText + content.substring(indexEnd, content.length());
        }

        return text;
    }

    /**
     * Restyles the whole card on every bind, because a recycled view keeps the colors, visibility
     * and text of the joke it showed before.
     */
    @Override
    public void onBindViewHolder(JokeViewHolder holder, final int pos) {
        applyCardBorder(holder.itemView, activity);

        holder.cardView.setCardBackgroundColor(pagerBackgroundColor);
        holder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        holder.bodyView.setTextColor(pagerForegroundColor);

        holder.titleView.setText(jokes.get(pos).getTitle());
        // Visibility is set in both branches, since a recycled title view may have been hidden for
        // an earlier joke.
        if (jokes.get(pos).getTitle().isEmpty())
            holder.titleView.setVisibility(View.GONE);
        else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(titleColor);
            holder.titleView.setBackgroundColor(titleBackgroundColor);

            AppUtils.setFontStyle(holder.titleView, Typeface.ITALIC, fontName, activity);
        }

        // onActionSelected(...) reads this tag back to find which joke a quick action targets.
        holder.itemView.setTag(R.id.list_position, pos);

        String content = jokes.get(pos).getContent();
        // Content counts as HTML when it contains "<html" in any case or a lowercase "</p>". It is
        // then reduced to plain text, so the 100-character preview counts visible characters and
        // not markup. API 24 and later use the call that takes a mode flag; older versions use the
        // one-argument form.
        if (content.toLowerCase().contains("<html") || content.contains("</p>")) {
            if (Build.VERSION.SDK_INT >= 24) {
                Spanned spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                content = spanned.toString();
            } else {
                Spanned spanned = Html.fromHtml(content);
                content = spanned.toString();
            }
        }

        AppUtils.setFontStyle(holder.bodyView, pagerStyle, fontName, activity);

        // In search mode the 100-character cut happens inside highlightMatches; otherwise the same
        // cut is made here.
        if (searching) {
            holder.bodyView.setText(highlightMatches(content));
        }
        else {
            if (content.length() > 100)
                content = content.substring(0, 100) + "...";
            holder.bodyView.setText(content);
        }

        // The click opens the pager activity with the category data from bookInfo, the category
        // record, a true top-rated flag and the joke's smsId parsed as an int for the position
        // key. Each bind sets a new listener over its own pos, so a recycled card never keeps the
        // old joke's click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle extras = new Bundle();
                extras.putString(AppUtils.categoryKey, bookInfo.getTitle());
                extras.putString(AppUtils.fileKey, bookInfo.getFileUrl());
                extras.putString(AppUtils.shortKeyName, bookInfo.getKey());
                extras.putString(AppUtils.idKey, bookInfo.getSmsId());
                extras.putSerializable(AppUtils.categoryItemKey,category);
                extras.putBoolean("from_top_rated_jokes",true);
                extras.putInt(AppUtils.posKey,Integer.parseInt(jokes.get(pos).getSmsId()));

                Intent intent = new Intent(activity, pager.class);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 1);

                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);

            }
        });

        // Passes 1 when the joke's id is in favorites and 0 otherwise. The value is worked out
        // again on each bind, which is why favorite changes end with notifyDataSetChanged.
        quickActions.register(holder.itemView, favorites.containsKey(jokes.get(pos).getSmsId()) ? 1 : 0);
    }

    /**
     * Filled by the constructor from its file, id and key arguments and read only by the card
     * click handler.
     */
    SmsRecord bookInfo;

    @Override
    public JokeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_activity2b, parent, false);
        return new JokeViewHolder(v);
    }

    /**
     * Turns off highlighting and returns the full list, but does not put that list back into jokes
     * or redraw.
     */
    public ArrayList<SmsMessage> getJokes() {
        searching = false;
        return allJokes;
    }

    @Override
    public void onActionSelected(Action source, QuickActionView action) {
        AdManager.showAdIfReady(activity);

        View view = action.getLongPressedView();
        // With no long-pressed card there is no joke to act on.
        if (view == null)
            return;

        int index = (int) view.getTag(R.id.list_position);

        if (source.getId() == R.id.favorite) {
            jokes.get(index).setFlagIgnored(true);

            favorites.put(jokes.get(index).getSmsId(), "no use");

            FavoriteStore favoriteStore = new FavoriteStore();
            favoriteStore.addFavourite(jokes.get(index).getSmsId(), jokes.get(index).getFolder(), jokes.get(index).getContent(), activity, jokes.get(index).getIndex(), jokes.get(index).getTitle());
            TastyToast.makeText(activity, "Added To Favorite", Toast.LENGTH_SHORT, 1);
        } else if (source.getId() == R.id.unfavorite) {
            jokes.get(index).setFlagIgnored(false);

            favorites.remove(jokes.get(index).getSmsId());

            FavoriteStore favoriteStore = new FavoriteStore();
            favoriteStore.removeFavourite(jokes.get(index).getSmsId(), activity);
            TastyToast.makeText(activity, "Removed From Favorite", Toast.LENGTH_SHORT, 4);
        } else if (source.getId() == R.id.share) {
            shareHelper.shareJoke(view, AppUtils.buildJokeShareText(jokes.get(index), activity), activity);
            return;
        }
        else {
            if (source.getId() == R.id.copy)
                AppUtils.copyJokeToClipboard(jokes.get(index), activity);
            return;
        }

        notifyDataSetChanged();
    }

    /**
     * Reads the same preference keys as JokePageFragment, so list cards and full pages share
     * colors, font, style and size; each value falls back to a resource color or an AppUtils
     * default when it is unset.
     */
    public void loadPreferences() {
        SharedPreferences pref;
        pref = activity.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
        titleBackgroundColor = pref.getInt("titlefontb", ContextCompat.getColor(activity, R.color.titlebackground));
        titleColor = pref.getInt("titlefont", ContextCompat.getColor(activity, R.color.title));
        pagerBackgroundColor = pref.getInt("pager" +
                "" + "_colorbackround", ContextCompat.getColor(activity, R.color.pagerdefault));
        pagerForegroundColor = pref.getInt("pager" + "" + "_colorforeround", ContextCompat.getColor(activity, R.color.pagerforeground));
        fontName = pref.getString("pager" + "" + "_font", AppUtils.openSansFileName);
        pagerStyle = pref.getInt("pager" + "" + "_style", Typeface.BOLD);
        fontSize = pref.getInt("pager" + "" + "_fontSize", AppUtils.defaultLimit);
    }

    /**
     * Replaces the favorites map from FavoriteStore; cards show the new state only after they are
     * bound again.
     */
    public void reloadFavorites() {
        FavoriteStore favoriteStore = new FavoriteStore();
        favorites = favoriteStore.loadFavorites(activity);
    }
}
