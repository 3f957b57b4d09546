/*
 * Fills SettingsActivity's view fields from an inflated layout by looking up each id under source,
 * casting it to the field's declared type and writing it straight into target. Every lookup is a
 * required one, so each id must exist in the layout with the expected view type.
 */
package gardazo.mikemaina.com.gardazo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import bookofjokes.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for SettingsActivity: the fields it uses without looking them up itself.
 * Every other view is found in SettingsActivity with findViewById.
 */
public class SettingsActivity_ViewBinding implements Unbinder {

  /**
   * A missing id or a view of another type makes ButterKnife throw at once, and the quoted
   * description names the field in that error.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.remove_ads_linear = Utils.findRequiredViewAsType(source, R.id.remove_ads_linear, "field 'remove_ads_linear'", LinearLayout.class);
    target.btn_remove_ads = Utils.findRequiredViewAsType(source, R.id.btn_remove_ads, "field 'btn_remove_ads'", Button.class);
    target.img_notification = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'img_notification'", ImageView.class);
    target.sound_imageview = Utils.findRequiredViewAsType(source, R.id.sound_imageview, "field 'sound_imageview'", ImageView.class);
    target.notification_layout = Utils.findRequiredViewAsType(source, R.id.notification_layout, "field 'notification_layout'", LinearLayout.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_done = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btn_done'", Button.class);
  }

}
