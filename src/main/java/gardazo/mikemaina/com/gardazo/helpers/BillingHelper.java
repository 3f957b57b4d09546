/*
 * Handles the in-app purchase that removes ads through InAppBillingClient. The constructor and
 * reconnect run setup only while store.isExit() returns true, and setupFailed records the outcome.
 * The purchase listener checks owned purchases after a remove-ads sale, or restores them when the
 * response is 7. Both inventory listeners restart the app once the remove-ads purchase is found.
 */
package gardazo.mikemaina.com.gardazo.helpers;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sdsmdg.tastytoast.TastyToast;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.prefs.error.BillingResult;
import gardazo.mikemaina.com.gardazo.prefs.billing.InAppBillingClient;
import gardazo.mikemaina.com.gardazo.prefs.error.Inventory;
import gardazo.mikemaina.com.gardazo.prefs.error.Purchase;

public class BillingHelper {
    AppCompatActivity activity;

    public BillingHelper(AppCompatActivity activity) {

        this.activity = activity;
        SettingsStore store=new SettingsStore(activity);
        boolean isAvilable=store.isExit();
        if (isAvilable)
            setupBilling();
    }

    void setupBilling() {
        StringBuilder builder = new StringBuilder ();
        builder.append(AppUtils.publicKeyBase64);
         // The key is AppUtils.publicKeyBase64 followed by this fixed tail, in that order.
         builder.append("9OEO1YcNEtI5PDSJy83wz72VcoeqmqiGfQ+OQBasptCxNFbL8DQRoZk0CEzORB7kj6oU2wohbO/MLxubfqu6plK/JBcJ3bkGyR1wYu/dtvFPwkcJy1HV+L/XB/OWJPDZznrICoCxB4PvhmJ6yFoJ3g0PNKtLS36MJtinABHs3qFenO+lhBGIWQwxK4VhRhwQSoQaU0egNcZEjF8SYgwvVWTrAl5TQ+2jvMANq2FemIJOzTYH30ffDCNdnQ63WjDXJf6n08jckhnKfwoti8Bt0hRXFvOq0HjRghwb3G4ojeA4jijxNbo+4OZkQIDAQAB");
        String publicKey  = builder.toString ();
        try {
            // Any exception from creating or starting the client is swallowed. setupFailed then
            // keeps its previous value.
            billingClient = new InAppBillingClient(activity, publicKey);

            billingClient.startSetup(new InAppBillingClient.SetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    // Runs after startSetup completes; until then setupFailed holds its earlier
                    // value, which is false at first.
                    if (!result.isSuccess()) {
                        setupFailed = true;
                        Log.e(tag, "In-app Billing setup failed: " + result);
                    } else {
                        setupFailed = false;
                        Log.e(tag, "In-app Billing is set up OK");
                    }
                }
            });

        }catch (Exception e){
        }
    }
    public boolean handleActivityResult(int requestCode, int responseCode, Intent data) {
        // Returns false when there is no client; otherwise the client decides whether the result
        // belongs to it.
        if (billingClient==null) return false;
        return billingClient.handleActivityResult(requestCode,responseCode,data);
    }

    public void dispose() {
        if (billingClient != null)
            try {
                billingClient.dispose();
            } catch (InAppBillingClient.BillingException e) {
                e.printStackTrace();
            }
        // The field is cleared even if dispose throws, so reconnect will create a fresh client.
        billingClient = null;
    }

    public void reconnect() {
        SettingsStore store=new SettingsStore(activity);
        boolean isAvilable=store.isExit();

        if (isAvilable)
                if (billingClient==null||setupFailed)
                   setupBilling();
    }

    String tag = "book_of_jokes";


    /**
     * Set by the setup callback and read by reconnect to decide whether to retry.
     */
    boolean setupFailed = false;

    /**
     * Null until setupBilling creates it, and null again after dispose.
     */
    InAppBillingClient billingClient = null;





     /**
      * Response 7, which the toast treats as an item already owned, triggers a restore; other
      * failures return silently. A success for the remove-ads SKU queries owned purchases.
      */
     InAppBillingClient.PurchaseFinishedListener purchaseFinishedListener = new InAppBillingClient.PurchaseFinishedListener() { //this gets called after a purchase completes

        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {

            if (result.isFailure()) {

                if (result.getResponse()==7)
                {
                    TastyToast.makeText(activity, "It looks like you have already removed ads, Lets us restore the purchase for you", 1,4);
                    restorePurchases();
                }

                return;
            }

            if (purchase.getSku().equals(AppUtils.removeAdsKey)) {
                checkOwnedPurchases();
            }

        }

    };
     InAppBillingClient.QueryInventoryListener restoreListener = new InAppBillingClient.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

            try {
                if (billingClient == null) { //make sure that the billing client, etc are setup correctly
                    // If the client is gone, the query result is dropped and setup starts over
                    // instead.
                    setupBilling();
                    return;
                }

                if (result.isFailure()) { //an error occurred
                    Toast.makeText(activity, "Error " + result.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Purchase rm = inventory.getPurchase(AppUtils.removeAdsKey);
                if (rm == null) {
                    Toast.makeText(activity, "No available purchase found", Toast.LENGTH_SHORT).show();
                } else { //restore the purchase
                    // A found purchase leads straight to an app restart. This listener stores
                    // nothing itself.
                    AppUtils.restartApp(activity);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
     InAppBillingClient.ConsumeFinishedListener mConsumeFinishedListener = new InAppBillingClient.ConsumeFinishedListener() {
    };

     /**
      * Does the same lookup as restoreListener, with its own messages and without the null-client
      * check or the catch block.
      */
     InAppBillingClient.QueryInventoryListener checkPurchaseListener = new InAppBillingClient.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if(result.isFailure()) {
                Toast.makeText(activity, "Failed "+result.getMessage(), Toast.LENGTH_SHORT).show();

            } else{
                Purchase rm = inventory.getPurchase(AppUtils.removeAdsKey);
                if (rm == null) { //The purchase hasn't been found
                    Toast.makeText(activity, "Purchase not found", Toast.LENGTH_SHORT).show();
                }else { //restore the purchase
                    AppUtils.restartApp(activity);

                }
            }
        }
    };

    public void checkOwnedPurchases(){
        try {
            // Any failure, including a missing client, is only printed.
            billingClient.queryInventory(checkPurchaseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void restorePurchases(){
        try {
                billingClient.queryInventory(restoreListener);
        } catch (Exception e) {
            billingClient.endAsyncOperation();
            Toast.makeText(activity, "Error "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void purchase(){
        SettingsStore store=new SettingsStore(activity);
        boolean isAvilable=store.isExit();

        // When store.isExit() is false, the activity is recreated and no purchase starts.
        if(!isAvilable)
        activity.recreate();
        else
        {

        if (billingClient == null) {
            // Without a client this call only starts setup, so the purchase needs another call
            // once setup finishes.
            setupBilling();
            return;

        }

        billingClient.endAsyncOperation();
        try {

            // 10001 is the request code for the purchase's activity result, which
            // handleActivityResult passes to the client.
            billingClient.launchPurchaseFlow(activity, AppUtils.removeAdsKey, 10001, purchaseFinishedListener, AppUtils.purchaseKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }


}
