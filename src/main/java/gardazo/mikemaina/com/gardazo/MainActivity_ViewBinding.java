/*
 * Copies views out of an inflated layout into MainActivity's fields, one lookup per field, all
 * inside the constructor. Each lookup finds a view under source by resource id and, for every
 * field but view, casts it to the field's declared type. ButterKnife's Utils raises an error that
 * names the field when a view is missing or has the wrong type.
 */
package gardazo.mikemaina.com.gardazo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.yasic.bubbleview.BubbleView;

public class MainActivity_ViewBinding implements Unbinder {

  /**
   * source must be the hierarchy that holds all twelve ids. The description strings serve only to
   * label the field in the error raised for a missing or mistyped view.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The field fab receives the FloatingActionMenu found under the FABs id.
    target.fab = Utils.findRequiredViewAsType(source, R.id.FABs, "field 'fab'", FloatingActionMenu.class);
    target.bubbleView = Utils.findRequiredViewAsType(source, R.id.bubbleView, "field 'bubbleView'", BubbleView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_images, "field 'recyclerView'", RecyclerView.class);
    // Field names and ids differ here: relative comes from the placeholder id, and linearLayout
    // below comes from the notifications bell id.
    target.relative = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'relative'", RelativeLayout.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", FastScroller.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.image_view = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'image_view'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.layout_notifications_bell, "field 'linearLayout'", LinearLayout.class);
    // Bound as a plain View with no type check, so any view type under R.id.edittext is accepted.
    target.view = Utils.findRequiredView(source, R.id.edittext, "field 'view'");
    target.my_ad_container = Utils.findRequiredViewAsType(source, R.id.my_ad_container, "field 'my_ad_container'", LinearLayout.class);
  }

}
