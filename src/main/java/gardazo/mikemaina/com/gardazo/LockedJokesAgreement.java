/*
 * Shows the offer to unlock a locked joke category. onCreate finds the views, points all three
 * buttons at onClick and creates the PurchaseManager. It then fills the terms text and sets the
 * warning text from a string decrypted by a ClientFactory client. Agree starts a purchase, hide
 * finishes with RESULT_OK, and exit finishes without setting a result. The PurchaseManager is
 * disposed in onDestroy.
 */
package gardazo.mikemaina.com.gardazo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import bookofjokes.app.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.NoSuchPaddingException;

import gardazo.mikemaina.com.gardazo.NetWork.crypto.ClientFactory;
import gardazo.mikemaina.com.gardazo.helpers.PurchaseManager;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;

import ui.text.spans.SpanFactory;
import ui.text.spans.SpanTextBuilder;
import ui.text.spans.TextSpan;

public class LockedJokesAgreement extends AppCompatActivity implements View.OnClickListener {
    Button agreeButton;
    Button exitButton;
    Button hideButton;
    TextView warningText, termsText;
    PurchaseManager unlockManager;

    @Override
    public void onClick(View v) {
        // The hide case has no break, so after setting RESULT_OK it falls into the exit case and
        // finishes. Exit alone leaves the activity's default result, RESULT_CANCELED, unless a
        // result was set earlier.
        switch (v.getId()) {
            case R.id.agree:
                unlockManager.purchase();
                break;
            case R.id.btn_hide:
                setResult(RESULT_OK);
            case R.id.exit:

                finish();
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_locked_jokes);
        agreeButton = (Button) findViewById(R.id.agree);
        warningText = (TextView) findViewById(R.id.warning);
        termsText = (TextView) findViewById(R.id.terms);

        exitButton = (Button) findViewById(R.id.exit);
        hideButton = (Button) findViewById(R.id.btn_hide);
        agreeButton.setOnClickListener(this);

        exitButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        unlockManager = new PurchaseManager(this);
        // Must run after termsText is found above, since the built text is set on it.
        buildDiscountText();
        try {
            // Any exception from creating the client or decrypting is printed and swallowed, so
            // the warning keeps whatever text the layout gave it. Each specific catch does the
            // same as the final Exception catch.
            String discount = ClientFactory.createClient(this).decrypt("ZLqKtymqUAv9d4bxrknU+1mpW5iI9g0VhhlG4AuCixfndnJKNW4eCMnObCCgMfeGPuU1+GXd0rUA\n" +
                    "    q+uDmpyY9rWaTUZzREtCCtbpCFOyP5c=");
            warningText.setText(discount);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        unlockManager.dispose();
        super.onDestroy();
    }

    /**
     * Builds the offer as one styled text. "95% " is bold in the toolbar colour, the old price is
     * struck through in red, and the new price is bold green, each price on its own line. When
     * SettingsStore.isExit() is true, a blank line and a bold green notice that ads will also be
     * removed are added.
     */
    void buildDiscountText() {
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.append("Book of jokes community has given you a discount of ");
        builder.appendStyled("95% ", new TextSpan[]{SpanFactory.bold(), SpanFactory.color(ContextCompat.getColor(this, R.color.toolbarcolor))});
        builder.append(" for you to unlock this awesome category and enjoy reading 3,287 very funny jokes you have never heard of.\n");
        builder.appendStyled("Was $5", new TextSpan[]{SpanFactory.strikethrough(), SpanFactory.color(Color.RED)});
        builder.append("\n");
        builder.appendStyled("Now $0.99", new TextSpan[]{SpanFactory.bold(), SpanFactory.color(ContextCompat.getColor(this, R.color.green))});
        builder.append("\n");
        SettingsStore store = new SettingsStore(this);
        if (store.isExit()) {
            builder.append("\n");
            builder.appendStyled("BY UNLOCKING THIS CATEGORY, WE WILL ALSO REMOVE ADS PERMANENTLY", new TextSpan[]{SpanFactory.bold(), SpanFactory.color(ContextCompat.getColor(this, R.color.green))});
        }
        termsText.setText(builder);

    }
}
