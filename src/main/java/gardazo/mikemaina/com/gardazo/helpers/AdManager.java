/*
 * Decides when to show an interstitial ad or a one-time rating dialog, using counters held in
 * static fields. BubbleController's timer ticks raise timerCount and visitCount. Calls to
 * showAdIfReady or onUserAction that pass its checks first build and load an ad through
 * loadInterstitial. A later call shows the ad once it has loaded and timerCount has reached
 * adLoadLimit. After a show, timerCount resets and adLoadLimit grows by adIncrement, so ads come
 * further apart, and the listener clears the shared reference on close or load failure so a fresh
 * ad is built next time.
 */
package gardazo.mikemaina.com.gardazo.helpers;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.crypto.ClientFactory;
import gardazo.mikemaina.com.gardazo.dialog.DialogUtils;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;

public class AdManager {
    /**
     * Set false right after a show, so the next call that reaches the limit discards that ad
     * instead of showing it and sets this back to true.
     */
    static boolean canReload = true;
    static boolean showPending, keyLoaded, promptShown;
    static int timerCount;
    public static int visitCount;
    public static int minSessions = 5;
    public static InterstitialAd interstitialAd;
    public static int adIncrement, adLoadLimit;
    public static boolean adsDisabled;

    public static void showAdIfReady(Context context) {
        // Example: with ads enabled, minSessions 5, a threshold count of 6 and 16 visits, the
        // dialog appears once and this call does no ad work.
        if (!adsDisabled && AppUtils.getThresholdCount(context) > minSessions && visitCount > 15 && !promptShown) {
            promptShown = true;
            AppUtils.showRateDialog(context);
            return;
        }

        SettingsStore store = new SettingsStore(context);
        boolean exit = store.isExit();

        if (!exit)
            return;

        boolean adNotExist = interstitialAd == null;
        if (!adNotExist)
            interstitialAd.isLoaded();

        if (!new DialogUtils().isNetworkAvailable(context))
            return;

        // Showing needs at least two counted ticks. With showPending false, this first
        // loadInterstitial call can create an ad and start loading it but never shows one.
        if (timerCount > 1) {

            showPending = false;
            loadInterstitial(context);

            // Example: adLoadLimit 3, adIncrement 2, canReload true, timerCount 3 and a loaded ad:
            // the second call shows it, resets timerCount to 0 and raises adLoadLimit to 5.
            if (timerCount >= adLoadLimit) {

                if (!canReload)
                {
                    interstitialAd = null;
                    canReload = true;
                }
                else {
                    showPending = true;
                    loadInterstitial(context);
                }

            }
        }
    }

    /** A user action in the favourites list counts as an ad opportunity, as in the joke list. */
    public static void onUserAction(Context context) {
        showAdIfReady(context);
    }

    static void loadInterstitial(Context context) {

        SettingsStore store = new SettingsStore(context);
        boolean exit = store.isExit();

        if (!exit)
            return;

        if(interstitialAd != null) {
            if (interstitialAd.isLoaded() && showPending) {
                timerCount = 0;
                adLoadLimit += adIncrement;
                canReload = false;
                interstitialAd.show();
            }
        }
        else {

            interstitialAd = new InterstitialAd(context);
            String identifier = "ty7FJzXKnojBneY0WQBQfy8hXl4M5f89xRj58q/f41t/b5DYOyzTRO35FMT8COD9\n";
            try {
                // If decrypt throws, the error is only printed and the literal itself becomes the
                // ad unit id.
                identifier = ClientFactory.createClient(context).decrypt(identifier);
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
            interstitialAd.setAdUnitId(identifier);
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd = null;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    interstitialAd = null;
                }
            });
        }

    }
}
