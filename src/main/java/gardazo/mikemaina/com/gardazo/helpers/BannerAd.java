/*
 * Shows an adaptive banner ad inside a LinearLayout and serves as that ad's listener. The
 * constructor decrypts the ad unit id and loads at once. loadAd builds a view only when none
 * exists and store.isExit() returns true; otherwise it hides the container. onAdLoaded places the
 * view, and onAdFailedToLoad removes it, destroys it and clears the field so a later refresh can
 * build another.
 */
package gardazo.mikemaina.com.gardazo.helpers;

import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import gardazo.mikemaina.com.gardazo.NetWork.crypto.ClientFactory;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;

public class BannerAd extends AdListener {
    AppCompatActivity activity;
    com.google.android.gms.ads.AdView adView;
    LinearLayout container;
    String adUnitId="";

    public BannerAd(LinearLayout container, AppCompatActivity activity,String encObfKey) {
        this.activity = activity;
        this.container = container;
        try {
            // Any listed exception is only printed. adUnitId then keeps its empty initial value,
            // and loadAd still runs with it.
            adUnitId=ClientFactory.createClient(activity).decrypt(encObfKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        loadAd();
    }


    private AdSize buildAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // For example, 1080 pixels at density 3.0 gives 360 dp. The int cast drops any fraction.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // screen width in dp
        int adWidth = (int) (widthPixels / density);
        // The adaptive size keeps the given width and picks a height suited to the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The failed view leaves the container and is destroyed. Clearing adView lets the next
        // refresh build a fresh view.
        container.removeView(adView);
        adView.destroy();
        adView = null;
        container.setVisibility(LinearLayout.GONE);
        android.util.Log.e("Add failed","Failed "+errorCode);
    }

    @Override
    public void onAdLoaded() {
        // A refresh reports a load again for the same view, which is then already in place.
        container.removeView(adView);
        container.addView(adView);
        container.setVisibility(LinearLayout.VISIBLE);
    }

    void loadAd() {
        // A non-null adView means a view is already loading or shown, so refresh does nothing.
        // Only a failed load clears the field and lets a new view be built.
        if (adView == null) {
            SettingsStore store=new SettingsStore(activity);
            boolean isAvailable=store.isExit();
            if (isAvailable) {
                container.setVisibility(LinearLayout.VISIBLE);
                adView = new com.google.android.gms.ads.AdView(activity);
                adView.setAdUnitId(adUnitId);
                adView.setAdSize(buildAdSize());
                adView.setAdListener(this);

                com.google.android.gms.ads.AdRequest ad = new com.google.android.gms.ads.AdRequest.Builder().build();
                adView.loadAd(ad);

                // Reserves 50sp of height, for example 150 px at a scaled density of 3.0, so the
                // container holds its space before the ad arrives.
                container.setMinimumHeight((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 50, activity.getResources()
                                .getDisplayMetrics()));
            } else
                container.setVisibility(LinearLayout.GONE);
        }
    }

    public void destroy() {
        // Destroys the view but keeps the reference, so a later refresh will not create a new one.
        if (adView!=null)
            adView.destroy();
    }

    public void refresh() {
        loadAd();
    }
}
