/*
 * Fills ChangeFontActivity's view fields from the inflated layout when ButterKnife.bind(this) runs
 * in onCreate, so those fields are null until then. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, which throw when the id is absent or the view
 * has another type. The quoted field name is used in that error message.
 */
package gardazo.mikemaina.com.gardazo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import bookofjokes.app.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangeFontActivity_ViewBinding implements Unbinder {

  /**
   * The source is the view to search, and each found view is written straight into the target's
   * package-visible field.
   */
  public ChangeFontActivity_ViewBinding(ChangeFontActivity target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The three separators are bound as plain View, because the activity only sets their
    // background color.
    target.seperator = Utils.findRequiredView(source, R.id.seperator, "field 'seperator'");
    target.seperator2 = Utils.findRequiredView(source, R.id.seperator2, "field 'seperator2'");
    target.seperator3 = Utils.findRequiredView(source, R.id.seperator3, "field 'seperator3'");
    target.btn_text_size_plus = Utils.findRequiredViewAsType(source, R.id.btn_text_size_plus, "field 'btn_text_size_plus'", ImageButton.class);
    target.btn_text_size_minus = Utils.findRequiredViewAsType(source, R.id.btn_text_size_minus, "field 'btn_text_size_minus'", ImageButton.class);
    target.font_background_color = Utils.findRequiredViewAsType(source, R.id.font_background_color, "field 'font_background_color'", LinearLayout.class);
    target.font_foreground_color = Utils.findRequiredViewAsType(source, R.id.font_foreground_color, "field 'font_foreground_color'", LinearLayout.class);
    target.normal = Utils.findRequiredViewAsType(source, R.id.normal, "field 'normal'", RadioButton.class);
    target.italic = Utils.findRequiredViewAsType(source, R.id.italic, "field 'italic'", RadioButton.class);
    target.bold = Utils.findRequiredViewAsType(source, R.id.bold, "field 'bold'", RadioButton.class);
    target.bold_italic = Utils.findRequiredViewAsType(source, R.id.bold_italic, "field 'bold_italic'", RadioButton.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_done = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btn_done'", Button.class);
  }
}
