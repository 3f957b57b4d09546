/*
 * Builds a grid of every installed activity that accepts a plain-text ACTION_SEND, sorted by
 * label, and sends the app's share string straight to the one tapped. The constructor queries the
 * PackageManager once on the calling thread and then hides the loading overlay. When a share
 * starts, the adapter adds one to the <categoryKey>_target counter and stores the time under
 * <categoryKey>_date in the app's preferences. The dialog is dismissed whether the share succeeds
 * or fails.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import java.util.ArrayList;
import java.util.Collections;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.ui.quickaction.ActionItem;

/**
 * Share-to-unlock grid: the apps that take a text share. Sharing the app's text through one counts
 * one share under <categoryKey>_target, stamps <categoryKey>_date and closes the dialog, which
 * ShareUnlockDialog reads back next time.
 */
public class ShareGridAdapter extends RecyclerView.Adapter<ShareGridAdapter.AppViewHolder> {
    Context context;
    Dialog dialog;
    /**
     * Prefix of both preference keys written on each share; for example, "jokes" writes
     * jokes_target and jokes_date.
     */
    String categoryKey;
    ArrayList<ActionItem> apps = new ArrayList<>();

    /**
     * loadingLayout must not be null, because it is hidden unconditionally once the list is built.
     */
    public ShareGridAdapter(Context context, RelativeLayout loadingLayout, Dialog dialog, String categoryKey) {
        this.context = context;
        this.dialog = dialog;
        this.categoryKey = categoryKey;

        PackageManager pm = context.getPackageManager();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Numbers are given 1, 2, 3 in query order before the sort, so they need not match grid
        // positions.
        int number = 0;
        for (ResolveInfo info : pm.queryIntentActivities(send, 0)) {
            apps.add(new ActionItem(++number, info.loadLabel(pm).toString(), info.activityInfo.loadIcon(pm),
                    info.activityInfo.packageName, info.activityInfo.name));
        }
        Collections.sort(apps, ActionItem.titleComparator);
        // The list is ready, so the loading overlay goes.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.action_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        final ActionItem app = apps.get(position);
        holder.iconView.setImageDrawable(app.getIcon());
        holder.nameView.setText(app.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The text sent is always the share string resource, whichever app is chosen.
                    share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share));
                    // getSubtitle() holds the package name and getDescription() the activity class.
                    share.setComponent(new ComponentName(app.getSubtitle(), app.getDescription()));
                    context.startActivity(share);
                    // Counted only once the share has started.
                    SharedPreferences prefs = context.getSharedPreferences(AppUtils.prefsFileName, Context.MODE_PRIVATE);
                    // Reads the old count, which is 0 when absent, and writes count + 1 together
                    // with the current time in one synchronous commit; for example, 2 becomes 3.
                    prefs.edit().putInt(categoryKey + "_target", prefs.getInt(categoryKey + "_target", 0) + 1)
                            .putLong(categoryKey + "_date", System.currentTimeMillis()).commit();
                } catch (Exception e) {
                    // Any exception, such as startActivity finding no matching activity, skips the
                    // count and shows the exception's message instead.
                    Toast.makeText(context, "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after either branch, so one tap always closes the dialog whether or not the
                // share was counted.
                dialog.dismiss();
            }
        });
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        AppViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.tv_title);
            iconView = (ImageView) v.findViewById(R.id.iv_icon);
        }
    }
}
