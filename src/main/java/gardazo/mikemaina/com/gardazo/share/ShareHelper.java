package gardazo.mikemaina.com.gardazo.share;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shares a joke's text through the system share chooser.
 */
public class ShareHelper {

    /** The chooser is started from the activity passed to each share. */
    public ShareHelper(AppCompatActivity activity) {
    }

    /**
     * The anchor is the view the share was asked from; the chooser needs none.
     */
    public void shareJoke(View anchor, String text, AppCompatActivity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(sendIntent, "SHARE WITH"));
    }
}
