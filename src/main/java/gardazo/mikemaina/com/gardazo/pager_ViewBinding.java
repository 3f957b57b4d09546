/*
 * Fills fifteen view fields of pager from its inflated layout, each by a required lookup that
 * casts the view to the field's type. Several ids differ from the field names, so the layout and
 * this mapping have to be changed together.
 */
package gardazo.mikemaina.com.gardazo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import at.grabner.circleprogress.CircleProgressView;

import bookofjokes.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystalviewpager.widgets.CrystalViewPager;
import com.yasic.bubbleview.BubbleView;

/**
 * ButterKnife binding for pager, one required lookup per @BindView field of pager, with the same
 * ids.
 */
public class pager_ViewBinding implements Unbinder {

  /**
   * A missing id or a view of the wrong type throws, and the quoted description names the field in
   * that error.
   */
  public pager_ViewBinding(pager target, View source) {
    // The field linearLayout is bound to the view with id p.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.p, "field 'linearLayout'", LinearLayout.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.spinner_prog, "field 'circleProgressView'", CircleProgressView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.pre_load, "field 'relative'", RelativeLayout.class);
    // bubbleView is bound to id h, just as relative above is bound to pre_load.
    target.bubbleView = Utils.findRequiredViewAsType(source, R.id.h, "field 'bubbleView'", BubbleView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CrystalViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", ImageButton.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageButton.class);
    target.fava = Utils.findRequiredViewAsType(source, R.id.fava, "field 'fava'", ImageButton.class);
    // openactionbar is bound to id open.
    target.openactionbar = Utils.findRequiredViewAsType(source, R.id.open, "field 'openactionbar'", ImageButton.class);
    // horizontalScrollView is typed LinearLayout here, so the view with id scroll must be a
    // LinearLayout or the lookup throws.
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'horizontalScrollView'", LinearLayout.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageButton.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageButton.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", ImageButton.class);
    target.random = Utils.findRequiredViewAsType(source, R.id.random, "field 'random'", ImageButton.class);
  }

}
