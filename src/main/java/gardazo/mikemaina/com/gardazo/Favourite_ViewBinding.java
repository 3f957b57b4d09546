/*
 * Fills Favourite's view fields from the inflated layout. The constructor looks up the ad
 * container, toolbar, list and fast scroller by id and assigns each to its field. It fails if a
 * view is missing or has another type. Favourite relies on these fields being set before onCreate
 * configures them.
 */
package gardazo.mikemaina.com.gardazo;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public class Favourite_ViewBinding implements Unbinder {

    public Favourite_ViewBinding(Favourite favourite, View view) {


        favourite.linearLayout = Utils.findRequiredViewAsType(view, R.id.my_ad_container, "field 'linearLayout'", LinearLayout.class);
        favourite.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        favourite.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
        favourite.fastScroller = Utils.findRequiredViewAsType(view, R.id.fastscroll, "field 'fastScroller'", FastScroller.class);
    }


}
