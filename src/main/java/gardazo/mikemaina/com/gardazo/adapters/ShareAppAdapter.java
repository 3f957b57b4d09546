/*
 * Lists the apps that can receive an APK, so the user can send this app's own package to one of
 * them. The constructor starts LoadAppsTask, whose background step copies the APK into the cache,
 * asks PackageManager for every activity handling ACTION_SEND with the APK MIME type and sorts the
 * results by title; onPostExecute then redraws the list, hides the loading layout and sets the
 * header text. Tapping a row sends the cached APK straight to that app's activity through a
 * FileProvider URI and closes the dialog.
 */
package gardazo.mikemaina.com.gardazo.adapters;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.ui.quickaction.ActionItem;

public class ShareAppAdapter extends RecyclerView.Adapter<ShareAppAdapter.AppViewHolder> {
    Context context;
    RelativeLayout loadingLayout;
    /**
     * Filled only on the main thread by the Runnable posted from loadApps; it stays empty if
     * loading fails.
     */
    ArrayList<ActionItem> apps;
    Dialog dialog;
    TextView headerView;

    public ShareAppAdapter(Context context, RelativeLayout loadingLayout,Dialog dialog,TextView headerView) {
        this.context = context;

        this.loadingLayout = loadingLayout;
        apps = new ArrayList<>();
        new LoadAppsTask().execute();

        this.dialog = dialog;
        this.headerView=headerView;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        holder.iconView.setImageDrawable(apps.get(position).getIcon());

        holder.nameView.setText(apps.get(position).getTitle());
        // The typeface is loaded from assets again on every bind.
        holder.nameView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/BeautifulEveryTime.ttf"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's subtitle and description give the package and class name of the target
                // activity, so the share goes to that app without a chooser. The read-URI grant
                // lets it open the cached APK through the provider URI. Any failure shows its
                // message in a toast, and the dialog closes either way.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("application/vnd.android.package-archive"); // for android package file
                    shareIntent.setComponent(new ComponentName(apps.get(position).getSubtitle(), apps.get(position).getDescription()));

                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "bookofjokes.app.provider", new File(AppUtils.cachedApkPath(context))));

                    context.startActivity(shareIntent);
                }
                catch (Exception e)
                {
                    Toast.makeText(context, "Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_item,parent,false);
        return new AppViewHolder(view);
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;

        public AppViewHolder(View v) {
            super(v);

            nameView = (TextView) v.findViewById(R.id.tv_title);
            iconView = (ImageView) v.findViewById(R.id.iv_icon);
        }
    }
    
    /**
     * doInBackground runs loadApps off the main thread, and onPostExecute runs on the main thread
     * afterwards. onPostExecute runs even when loadApps failed, so in that case the loading layout
     * is hidden and the header set too.
     */
    class LoadAppsTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            loadApps();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            notifyDataSetChanged();
            loadingLayout.setVisibility(View.GONE);
            headerView.setText("SHARE THIS APP THROUGH");
        }
    }

    public void loadApps() {


        try {

            // The APK has to be in the cache before any row can be tapped, since the click handler
            // shares the file at AppUtils.cachedApkPath.
            AppUtils.copyApkToCache(context);

            PackageManager pm = context.getPackageManager();

            Intent mainIntent = new Intent(Intent.ACTION_SEND, null);
            mainIntent.setType("application/vnd.android.package-archive"); // for android package file

            List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

            // Counts from 1 in query order and is fixed before sorting, so after the sort the
            // numbers need not run in order.
            int number = 0;

            ArrayList<ActionItem> newData = new ArrayList<>();
            for (final ResolveInfo resolveInfo : pkgAppsList) {
                ++number;
                String name = pm.getApplicationLabel(resolveInfo.activityInfo.applicationInfo).toString();
                Drawable drawable = resolveInfo.activityInfo.loadIcon(pm);
                String packageName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                String label = resolveInfo.loadLabel(pm).toString();
                Log.e("appname",label);
                newData.add(new ActionItem(number, label, drawable, packageName, className));
            }
            // Entries reach apps only after every one is built, so a failure inside the loop
            // leaves apps empty. They are sorted here and reach apps on the main thread, which
            // reads the list, before onPostExecute tells it of the change.
            Collections.sort(newData, ActionItem.titleComparator);
            new Handler(context.getMainLooper()).post(new Runnable() {
                public void run() {
                    for (ActionItem item : newData)
                        apps.add(item);
                }
            });
        }
        catch (final Exception e)
        {

            // Any failure, in the copy or in the query, shows its message and closes the dialog
            // through the main looper, because this method runs in the background task and toasts
            // and dialogs are handled on the main thread.
            Handler handler = new Handler(context.getMainLooper());
            handler.post( new Runnable(){
                public void run(){
                    Toast.makeText(context, "Failed: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });

        }



    }
}
