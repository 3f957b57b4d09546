/*
 * Fills the five DisplaySetting views that onCreate does not look up itself. ButterKnife.bind in
 * onCreate reaches this constructor, which reads each view from the activity's root view.
 */
package gardazo.mikemaina.com.gardazo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import bookofjokes.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DisplaySetting_ViewBinding implements Unbinder {
  /**
   * Each lookup is required and typed, so a missing id or a wrong view class fails here, with the
   * quoted field name in the error.
   */
  public DisplaySetting_ViewBinding(DisplaySetting target, View source) {
    target.remove_ads_linear = Utils.findRequiredViewAsType(source, R.id.remove_ads_linear, "field 'remove_ads_linear'", LinearLayout.class);
    target.btn_remove_ads = Utils.findRequiredViewAsType(source, R.id.btn_remove_ads, "field 'btn_remove_ads'", Button.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linear_shake = Utils.findRequiredViewAsType(source, R.id.linear_shake, "field 'linear_shake'", LinearLayout.class);
  }
}
