/*
 * Wraps one in-app purchase, the unlock_category item, for the given activity. Billing setup
 * starts in the constructor unless SettingsStore.isMyContextFlag() is set. purchase launches the
 * buy flow, and its listener either checks the inventory after a success or restores the item when
 * it is already owned. Both inventory paths call AppUtils.decrementThresholdCount when the
 * purchase is present and report other outcomes with toasts. dispose releases the billing client
 * and clears the reference.
 */
package gardazo.mikemaina.com.gardazo.helpers;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sdsmdg.tastytoast.TastyToast;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.prefs.SettingsStore;
import gardazo.mikemaina.com.gardazo.prefs.billing.InAppBillingClient;
import gardazo.mikemaina.com.gardazo.prefs.error.BillingResult;
import gardazo.mikemaina.com.gardazo.prefs.error.Inventory;
import gardazo.mikemaina.com.gardazo.prefs.error.Purchase;

public class PurchaseManager {
    String logTag = "book_of_jokes";
    String unlockSku = "unlock_category";
    AppCompatActivity activity;
    InAppBillingClient billing = null;
    /**
     * Records the result of the last setup attempt.
     */
    boolean billingFailed;

    public PurchaseManager(AppCompatActivity activity) {
        new InAppBillingClient.ConsumeFinishedListener() {

            @Override
            public void onConsumeFinished(Purchase purchase, BillingResult result) {

            }
        };
        this.activity = activity;
        final SettingsStore store = new SettingsStore(activity);
        // When this flag is set, billing is never started here, and purchase recreates the
        // activity instead.
        boolean universal_backport_fail = store.isMyContextFlag();
        if(!universal_backport_fail) {
            initBilling();
        }
    }

    void initBilling()
    {
        // The key passed to InAppBillingClient is AppUtils.publicKeyBase64 followed by this literal
        // tail, so both halves must change together.
        String base64EncodedPublicKey = AppUtils.publicKeyBase64
                + "9OEO1YcNEtI5PDSJy83wz72VcoeqmqiGfQ+OQBasptCxNFbL8DQRoZk0CEzORB7kj6oU2wohbO/MLxubfqu6plK/JBcJ3bkGyR1wYu/dtvFPwkcJy1HV+L/XB/OWJPDZznrICoCxB4PvhmJ6yFoJ3g0PNKtLS36MJtinABHs3qFenO+lhBGIWQwxK4VhRhwQSoQaU0egNcZEjF8SYgwvVWTrAl5TQ+2jvMANq2FemIJOzTYH30ffDCNdnQ63WjDXJf6n08jckhnKfwoti8Bt0hRXFvOq0HjRghwb3G4ojeA4jijxNbo+4OZkQIDAQAB";

        // Setup finishes asynchronously. Any exception while creating or starting the client is
        // swallowed, which leaves billing null if the constructor threw and non-null if startSetup
        // threw.
        try{
            billing = new InAppBillingClient(activity, base64EncodedPublicKey);
            billing.startSetup(new InAppBillingClient.SetupFinishedListener() {
                @Override
                public void onSetupFinished(BillingResult billingResult) {
                    if (!billingResult.isSuccess()) {
                        billingFailed = true;
                        Log.e(logTag, "In-app Billing setup failed: " +
                                billingResult);
                    } else {
                        billingFailed = false;
                        Log.e(logTag, "In-app Billing is set up OK");
                    }
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    public void dispose()
    {
        if (billing != null) {
            try {
                billing.dispose();
            } catch (InAppBillingClient.BillingException e) {
                e.printStackTrace();
            }
            // Clearing the field makes a later purchase call start setup again instead of reusing
            // the disposed client.
            billing = null;
        }
    }

    public void purchase()
    {
        final SettingsStore store = new SettingsStore(activity);
        boolean universal_backport_fail = store.isMyContextFlag();
        if (universal_backport_fail)
        {
            activity.recreate();
            return;
        }


        // This call only starts setup, so the user has to trigger purchase again after setup has
        // finished.
        if(billing == null)
        {
            initBilling();
            return;
        }
        billing.endAsyncOperation();
        try {
            // Request code 10001 and AppUtils.purchaseKey go to the client together with
            // purchaseListener, which receives the result.
            billing.launchPurchaseFlow(activity, unlockSku, 10001,
                    purchaseListener, AppUtils.purchaseKey);
        }
        catch (Exception  e)
        {
            Log.e("purchase", "favs" + e.getMessage());
        }
    }

    /**
     * Used after a successful purchase. A failed query or a missing unlock_category purchase only
     * shows a toast.
     */
    InAppBillingClient.QueryInventoryListener unlockCheckListener = new InAppBillingClient.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (result.isFailure()) {
                Toast.makeText(activity, "Failed " + result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if (inventory.getPurchase(unlockSku) != null) {
                    AppUtils.decrementThresholdCount(activity);
                }
                else {
                    Toast.makeText(activity, "Purchase not found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public void checkUnlock()
    {
        // If billing is null, the resulting exception is caught and only printed.
        try {
            billing.queryInventory(unlockCheckListener);
        }catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Used to restore an earlier purchase. A null client at callback time triggers a new setup
     * instead of reading the inventory.
     */
    InAppBillingClient.QueryInventoryListener restoreListener = new InAppBillingClient.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

            try {
                if (billing == null) {
                    initBilling();
                    return;
                }

                if (result.isFailure()) {
                    Toast.makeText(activity, "Error " + result.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                final Purchase purchase = inventory.getPurchase(unlockSku);
                if(purchase == null)
                {
                    Toast.makeText(activity, "No available purchase found", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.decrementThresholdCount(activity);
            }
            catch (Exception exc)
            {exc.printStackTrace();}
        }
    };

    public void restorePurchase()
    {
        try {
            billing.queryInventory(restoreListener);
        }
        catch (Exception e)
        {
            billing.endAsyncOperation();
            Toast.makeText(activity,"Error "+e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    InAppBillingClient.PurchaseFinishedListener purchaseListener
            = new InAppBillingClient.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (result.isFailure()) {
                // Response 7 is treated as the item already being owned, so the user is told and
                // the purchase is restored from the inventory. Every other failure ends here
                // silently.
                if(result.getResponse() == 7)//Item already owned
                {
                    TastyToast.makeText(activity,"It looks like you have already unlocked, Lets us restore the purchase for you", 1, 4);
                    restorePurchase();
                }
                return;
            }

            // Only the unlock item is confirmed; a successful purchase with another SKU does
            // nothing more.
            if (purchase.getSku().equals(unlockSku)) {
                checkUnlock();
            }
        }
    };
}
