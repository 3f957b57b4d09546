package gardazo.mikemaina.com.gardazo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.roger.match.library.MatchTextView;

import java.util.Calendar;

class AboutDialogContent extends SimpleDialog.Builder{

    /**
     * DisclaimerClickListener reads this to build the crypto client and the follow-up dialog.
     */
    final Context context;
    AboutDialogContent(AboutDialog aboutDialog,int style,Context context){
        super(style);
        this.context=context;
    }

    @Override
    protected void onBuildDone(Dialog dialog) {
        // Both dimensions wrap the content of the bout layout.
        dialog.layoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView copywrite = (TextView) dialog.findViewById(R.id.copyright);
        MatchTextView masked= (MatchTextView) dialog.findViewById(R.id.masked);
        TextView disclaimer=(TextView) dialog.findViewById(R.id.txt_disclaimer);

        Calendar c = Calendar.getInstance();
        int year =  c.get(Calendar.YEAR);

        String yearcpy = ""+year;

        copywrite.setText("Compilation copyright \u00a9 2016");

        masked.setText("Book of Jokes v9.2");

        // Clickable, bold, blue "Disclaimer" link
        ui.text.spans.SpanTextBuilder joke = new ui.text.spans.SpanTextBuilder("\n\n");
        joke.appendStyled("Disclaimer", new ui.text.spans.TextSpan[]{ui.text.spans.SpanFactory.bold(), ui.text.spans.SpanFactory.color(Color.BLUE), ui.text.spans.SpanFactory.clickable(new DisclaimerClickListener(AboutDialogContent.this))});
        disclaimer.setText(joke);
        // Without a LinkMovementMethod, the clickable span would not receive taps.
        disclaimer.setMovementMethod(new LinkMovementMethod());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
