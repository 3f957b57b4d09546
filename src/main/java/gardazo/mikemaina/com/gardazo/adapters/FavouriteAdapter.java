/*
 * Shows the user's saved favourite jokes as cards in a RecyclerView, using colours, font and size
 * read from shared preferences. The constructor loads the favourites from FavoriteStore into one
 * list that serves as both the shown list and the full list. updateList later swaps in another
 * list, along with the search text that drives highlighting. onBindViewHolder fills each card,
 * shortening jokes over 300 characters until they are expanded, and stores the row position as a
 * view tag before registering the card for a long-press quick action menu. onActionSelected reads
 * that tag back to unfavorite, share or copy the pressed joke.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import com.commit451.quickactionview.Action;
import com.commit451.quickactionview.QuickActionView;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.helpers.AdManager;
import gardazo.mikemaina.com.gardazo.callbacks.DateListenerRegistrar;
import gardazo.mikemaina.com.gardazo.data.FavoriteStore;
import gardazo.mikemaina.com.gardazo.share.ShareHelper;
import gardazo.mikemaina.com.gardazo.sms.SmsMessage;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ItemHolder> implements QuickActionView.OnActionSelectedListener {
    /**
     * Display settings filled by loadPreferences and read again on every bind.
     */
    int cardBackgroundColor;
    int textColor;
    int style;
    int titleBackgroundColor;
    int titleColor;
    ActionBar actionBar;
    String font;
    int fontSize;
    Context context;
    /**
     * Long-press menu shared by all cards; each bound card is registered with it.
     */
    private QuickActionView swipeHelper;
    /**
     * Icons are built once in the constructor and reused for every row.
     */
    Drawable openIcon;
    Drawable shareIcon;
    Drawable copyIcon;
    Drawable expandIcon;
    /**
     * When false, text is shown without highlighting even if searchText is set.
     */
    boolean highlightSearch = false;
    /**
     * Lowercased in place by highlightMatches on its first non-blank use.
     */
    String searchText = "";
    ShareHelper shareHelper;
    /**
     * List the rows are built from; the position stored in each card's view tag indexes into it.
     */
    ArrayList<SmsMessage> jokes;
    /**
     * Starts as the same list object as jokes, so removals made before any updateList call also
     * shrink what getFavourites returns.
     */
    ArrayList<SmsMessage> favourites;
    DateListenerRegistrar listener;

    /**
     * The context must be an AppCompatActivity, because it is cast to one here for ShareHelper and
     * again when sharing; any other Context throws ClassCastException. loadPreferences reads
     * through the context field, so it has to run after that field is set.
     */
    public FavouriteAdapter(Context context, FragmentManager fragmentManager, ActionBar actionBar, DateListenerRegistrar listener) {
        this.context = context;
        this.listener = listener;
        loadPreferences();
        shareHelper = new ShareHelper((AppCompatActivity) context);

        this.actionBar = actionBar;
        QuickActionView  mSwipeHelper = QuickActionView.make(context);
        mSwipeHelper.addActions();
        mSwipeHelper.setOnActionSelectedListener(this);
        this.swipeHelper = mSwipeHelper;
        swipeHelper.setBackgroundColor(ContextCompat.getColor(context, R.color.quickaction));
        jokes = new FavoriteStore().getFavorites(context);
        favourites = jokes;

        // An empty store only shows a notice; the adapter still works with zero rows.
        if (favourites.size() <= 0)
        TastyToast.makeText(context, "YOU HAVE NOT FAVORITED ANY JOKE YET", Toast.LENGTH_SHORT, 4);

        // Action icons are 18 dp with 2 dp padding in blue; the expand chevron below is 24 dp in
        // the toolbar colour.
        IconicsDrawable openIconDrawable = new IconicsDrawable(context, MaterialDesignIconic.Icon.gmi_open_in_new);
        openIconDrawable.sizeDp(18);
        openIconDrawable.paddingDp(2);
        openIconDrawable.color(Color.BLUE);
        openIcon = openIconDrawable;
        IconicsDrawable shareIconDrawable = new IconicsDrawable(context, MaterialDesignIconic.Icon.gmi_share);
        shareIconDrawable.sizeDp(18);
        shareIconDrawable.paddingDp(2);
        shareIconDrawable.color(Color.BLUE);
        shareIcon = shareIconDrawable;
        IconicsDrawable copyIconDrawable = new IconicsDrawable(context, MaterialDesignIconic.Icon.gmi_copy);
        copyIconDrawable.sizeDp(18);
        copyIconDrawable.paddingDp(2);
        copyIconDrawable.color(Color.BLUE);
        copyIcon = copyIconDrawable;
        IconicsDrawable expandIconDrawable = new IconicsDrawable(context, MaterialDesignIconic.Icon.gmi_chevron_down);
        expandIconDrawable.sizeDp(24);
        expandIconDrawable.paddingDp(2);
        expandIconDrawable.color(ContextCompat.getColor(context, R.color.toolbarcolor));
        expandIcon = expandIconDrawable;

    }

    @Override
    public int getItemCount() {
        // Counts jokes, not favourites, so after updateList it follows whatever list was passed
        // in.
        return jokes.size();
    }

    /**
     * Returns the text lowercased, so highlighted rows lose their capitals; each match of
     * searchText gets a blue background, white text and an underline. A search that is blank once
     * spaces are removed returns the lowercased text with no spans. This also keeps the loop below
     * from running with an empty pattern, which would match at index 0 on every pass and never
     * advance.
     */
    Spannable highlightMatches(String mText) {
        mText = mText.toLowerCase();
        SpannableString spannableString = new SpannableString(mText);
        if (searchText.replaceAll(" ", "").isEmpty()) return spannableString;

        // Stores the lowercased form back into the field, so later calls and binds see the
        // lowercase search text.
        searchText = searchText.toLowerCase();
        // Each highlighted match is masked with NUL characters, which typed text never holds, so
        // the next pass finds the following one
        while (mText.contains(searchText) & mText.indexOf(searchText) != -1) {
            BackgroundColorSpan bcs = new BackgroundColorSpan(Color.BLUE);
            int posi = mText.indexOf(searchText);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
            spannableString.setSpan(bcs, posi, posi + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), posi, +posi + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(fcs, posi, posi + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Matches are replaced by the same number of NUL characters, so the text keeps its
            // length and positions still line up with spannableString. For "ha ha" and "ha": the
            // first pass marks 0 to 2 and leaves "\0\0 ha". The second marks 3 to 5 and then stops,
            // since that match ends the text.
            String head = mText.substring(0, posi + searchText.length());
            String replace = "";
            for (int i = 0; i < searchText.length(); i++) {
                replace = replace + "\0";
            }
            head = head.replace(searchText, replace);
            // A match that ends the text is the last one possible, so the loop stops there.
            if (posi + searchText.length() >= mText.length()) break;

            // Rebuilds the text from the masked head and the untouched rest, so indexOf on the
            // next pass lands past this match.
            mText = head + mText.substring(posi + searchText.length(), mText.length());

        }
        return spannableString;
    }

    @Override
    public void onActionSelected(Action item, QuickActionView helper) {
        // Every action counts as a user action for AdManager before anything else, even when no
        // pressed view is found.
        AdManager.onUserAction(context);
        View view = helper.getLongPressedView();
        if (view == null) {
            return;
        }
        // The position was stored by onBindViewHolder when the card was last bound.
        int position = (int) view.getTag(R.id.list_position);

        if (item.getId() == R.id.unfavorite) {

            // getId must hold a numeric string or parseInt throws NumberFormatException. An id of
            // 32000 is removed from the store by title; any other id is removed by id.
            if (Integer.parseInt(jokes.get(position).getId()) == 32000) {
                new FavoriteStore().removeFavoriteByTitle(jokes.get(position).getTitle(), context);

            } else {

                new FavoriteStore().removeFavourite(jokes.get(position).getId(), context);

            }
            // Removes the joke from the shown list after the store, then rebinds all rows so every
            // card's position tag matches the shortened list. The subtitle then shows the new
            // count; for example, three jokes left gives "3 JOKE".
            jokes.remove(position);
            notifyDataSetChanged();
            TastyToast.makeText(context, "Removed from favorite", Toast.LENGTH_SHORT, 4);

            actionBar.setSubtitle(jokes.size() + " JOKE");


        } else if (item.getId() == R.id.share) {
            shareHelper.shareJoke(view, AppUtils.buildJokeShareText(jokes.get(position), context), (AppCompatActivity) context);
        } else if (item.getId() == R.id.copy) {
            AppUtils.copyJokeToClipboard(jokes.get(position), context);

        }
    }

    /**
     * Keeps a reference to the passed list rather than a copy, so later removals in
     * onActionSelected change that same list object.
     */
    public void updateList(ArrayList<SmsMessage> jokes, String searchText, boolean highlightSearch) {
        this.highlightSearch = highlightSearch;
        this.searchText = searchText;
        this.jokes = jokes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // Icons and click listeners are set again on every bind because recycled holders keep what
        // an earlier row set.
        holder.openButton.setImageDrawable(openIcon);
        holder.shareButton.setImageDrawable(shareIcon);
        holder.copyButton.setImageDrawable(copyIcon);
        holder.expandButton.setImageDrawable(expandIcon);

        // Click handlers capture the position at bind time; the adapter calls notifyDataSetChanged
        // after each list change, so rows are rebound with fresh positions.
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setOnDateSetListener(jokes.get(position));


            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.onUserAction(context);
                shareHelper.shareJoke(holder.itemView, AppUtils.buildJokeShareText(jokes.get(position), context), (AppCompatActivity) context);


            }
        });
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.onUserAction(context);
                AppUtils.copyJokeToClipboard(jokes.get(position), context);
            }
        });

        holder.category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setOnDateSetListener(jokes.get(position));
            }
        });

        JokeListAdapter.applyCardBorder(holder.itemView, context);

        holder.cardView.setCardBackgroundColor(cardBackgroundColor);

        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        holder.text.setTextColor(textColor);
        AppUtils.setFontStyle(holder.text, style, font, context);

        // Drops every "@JOKE@#" marker and turns each literal backslash-n pair stored in the
        // content into a real line break, before any length check.
        final String text = jokes.get(position).getContent().replaceAll("@JOKE@#", "").replaceAll("\\\\n", System.getProperty("line.separator"));

        Spanned toShow;
        // A title that is null or only spaces hides the title bar; the other branch sets VISIBLE
        // again, since a recycled holder may have been hidden by an earlier row.
        if (jokes.get(position).getTitle() == null || jokes.get(position).getTitle().replaceAll(" ", "").isEmpty()) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            AppUtils.setFontStyle(holder.title, 2, font, context);
            holder.title.setText(jokes.get(position).getTitle());
            holder.title.setBackgroundColor(titleBackgroundColor);
            holder.title.setTextColor(titleColor);
        }
        // Three cases follow: a long joke not yet expanded, a long joke already expanded, and a
        // joke of 300 characters or fewer. The expanded state lives on the SmsMessage through
        // setChecked, so it survives rebinding and scrolling. For a 450-character joke the short
        // form is its first 300 characters plus "...", 303 in all.
        if (text.length() > 300 && !jokes.get(position).isChecked()) {
            holder.expandButton.setVisibility(View.VISIBLE);
            String shortText = text.substring(0, 300) + "...";
            if (highlightSearch) {
                holder.text.setText(highlightMatches(shortText));
            } else {
                // Text that holds "<html" in any case, or a lowercase "</p>", is parsed as HTML
                // and shown as a plain string, dropping styling. The cut at 300 is made on the raw
                // text, before parsing. The API 24 check picks the fromHtml overload with a mode
                // flag, which older platforms lack.
                if (shortText.toLowerCase().contains("<html") | shortText.contains("</p>")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        toShow = Html.fromHtml(shortText, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        toShow = Html.fromHtml(shortText);
                    }
                    holder.text.setText(toShow.toString());
                } else {
                    holder.text.setText(shortText);
                }
            }
            holder.text.setVisibility(View.VISIBLE);

            // Tapping the card expands it in place; its first step swaps in an empty listener so
            // later taps on the expanded card do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    jokes.get(position).setChecked(true);
                    AdManager.onUserAction(context);

                    holder.text.setVisibility(View.VISIBLE);
                    if (highlightSearch) {
                        holder.text.setText(highlightMatches(text));
                    } else {
                        String toShow;
                        if (text.toLowerCase().contains("<html") | text.contains("</p>")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                toShow = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
                            } else {
                                toShow = Html.fromHtml(text).toString();
                            }
                            holder.text.setText(toShow.toString());
                        } else {
                            holder.text.setText(text);
                        }
                    }
                    holder.expandButton.setVisibility(View.GONE);


                }
            });
            // The expand button shows the same full text, but afterwards a tap on the card opens
            // the joke, unlike expanding by tapping the card.
            holder.expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jokes.get(position).setChecked(true);
                    AdManager.onUserAction(context);
                    holder.text.setVisibility(View.VISIBLE);
                    if (highlightSearch) {
                        holder.text.setText(highlightMatches(text));
                    } else {
                        String toShow;
                        if (text.toLowerCase().contains("<html") | text.contains("</p>")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                toShow = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
                            } else {
                                toShow = Html.fromHtml(text).toString();
                            }
                            holder.text.setText(toShow);
                        } else {
                            holder.text.setText(text);
                        }
                    }
                    holder.expandButton.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.setOnDateSetListener(jokes.get(position));
                        }
                    });
                }
            });


        } else if (text.length() > 300 && jokes.get(position).isChecked()) {
            // Already expanded long jokes ignore taps on the card; the open button and the
            // category label still open them.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.text.setVisibility(View.VISIBLE);
            if (highlightSearch) {
                holder.text.setText(highlightMatches(text));

            } else {
                if (text.toLowerCase().contains("<html") | text.contains("</p>")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        toShow = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        toShow = Html.fromHtml(text);
                    }
                    holder.text.setText(toShow.toString());
                } else {
                    holder.text.setText(text);
                }
            }
            holder.expandButton.setVisibility(View.GONE);

        } else {
            // Short jokes open on a card tap and never show the expand button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setOnDateSetListener(jokes.get(position));
                }
            });
            holder.expandButton.setVisibility(View.GONE);
            if (highlightSearch) {
                holder.text.setText(highlightMatches(text));

            } else {
                if (text.toLowerCase().contains("<html") | text.contains("</p>")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        toShow = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        toShow = Html.fromHtml(text);
                    }
                    holder.text.setText(toShow.toString());
                } else {
                    holder.text.setText(text);
                }
            }
        }
        // The category label shows the joke's folder name.
        holder.category.setText(jokes.get(position).getFolder());

        // onActionSelected reads this tag to find which joke was long-pressed.
        holder.itemView.setTag(R.id.list_position, position);
        swipeHelper.register(holder.itemView, 1);

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_favourite, parent, false);
        return new ItemHolder(view);

    }

    /**
     * Caches the card's child views so binding does not search the layout each time.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageButton openButton;
        ImageButton shareButton;
        ImageButton copyButton;
        ImageButton expandButton;
        CardView cardView;
        TextView text;
        TextView title;
        TextView category;

        public ItemHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardview);
            LinearLayout linearLayout = view.findViewById(R.id.linear);
            title = view.findViewById(R.id.title);
            expandButton = view.findViewById(R.id.imagebutton);

            copyButton = view.findViewById(R.id.copy);
            openButton = view.findViewById(R.id.open);
            shareButton = view.findViewById(R.id.share);

            text = view.findViewById(R.id.textview);
            category = view.findViewById(R.id.category);

        }
    }

    /**
     * Returns the list loaded in the constructor, not a list later passed to updateList.
     */
    public ArrayList<SmsMessage> getFavourites() {
        return favourites;
    }

    /**
     * Each key falls back to a colour resource or an AppUtils value when it is missing. Cards pick
     * up reloaded values only when they are rebound, since onBindViewHolder reads these fields
     * each time.
     */
    public void loadPreferences() {
        SharedPreferences prefs = context.getSharedPreferences(
                AppUtils.prefsFileName, Context.MODE_PRIVATE);
        cardBackgroundColor = prefs.getInt("pager" + "_colorbackround", ContextCompat.getColor(context, R.color.pagerdefault));
        textColor = prefs.getInt("pager" + "_colorforeround", ContextCompat.getColor(context, R.color.pagerforeground));
        titleBackgroundColor = prefs.getInt("titlefontb", ContextCompat.getColor(context, R.color.titlebackground));
        titleColor = prefs.getInt("titlefont", ContextCompat.getColor(context, R.color.title));
        font = prefs.getString("pager" + "_font", AppUtils.openSansFileName);
        style = prefs.getInt("pager" + "_style", 1);
        fontSize = prefs.getInt("pager" + "_fontSize", AppUtils.defaultLimit);
    }
}
