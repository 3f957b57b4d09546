package gardazo.mikemaina.com.gardazo.prefs.billing;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.PlayBillingService;

import gardazo.mikemaina.com.gardazo.prefs.error.BillingResult;
import gardazo.mikemaina.com.gardazo.prefs.error.Inventory;
import gardazo.mikemaina.com.gardazo.prefs.error.Purchase;

/**
 * The app's client of Google Play's billing service: setup, purchase flow and inventory query.
 * The service answers at once, so listeners are called on the calling thread. One operation runs
 * at a time; another one throws BillingException until endAsyncOperation. service is null before
 * setup and after dispose.
 */
public class InAppBillingClient {
    PlayBillingService service;
    boolean asyncInProgress;
    String asyncOperation = "";

    public InAppBillingClient(AppCompatActivity activity, String publicKey) {
        // The service's answers carry no signature, so the public key has nothing to verify.
    }

    public void startSetup(SetupFinishedListener listener) {
        service = new PlayBillingService();
        listener.onSetupFinished(new BillingResult(PlayBillingService.RESULT_OK, "Setup successful."));
    }

    /**
     * True only for the result of a purchase screen still waiting for its answer. The service
     * answers every purchase in launchPurchaseFlow, so none waits here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() throws BillingException {
        if (asyncInProgress)
            throw new BillingException("Can't dispose because " + asyncOperation + " is in progress.");
        service = null;
    }

    public void endAsyncOperation() {
        asyncInProgress = false;
        asyncOperation = "";
    }

    void startAsyncOperation(String operation) throws BillingException {
        if (service == null)
            throw new IllegalStateException("Billing is not set up, can't " + operation);
        if (asyncInProgress)
            throw new BillingException("Can't " + operation + " because " + asyncOperation + " is in progress.");
        asyncInProgress = true;
        asyncOperation = operation;
    }

    /** The listener hears the service's answer; a purchase is only passed on when it succeeded. */
    public void launchPurchaseFlow(AppCompatActivity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload) throws BillingException {
        startAsyncOperation("launch purchase flow");
        int response = service.buy(sku);
        endAsyncOperation();
        BillingResult result = new BillingResult(response,
                response == PlayBillingService.RESULT_OK ? "Purchase successful." : "Unable to buy item");
        listener.onPurchaseFinished(result, result.isSuccess() ? new Purchase(sku) : null);
    }

    /** Lists the owned purchases. */
    public void queryInventory(QueryInventoryListener listener) throws BillingException {
        startAsyncOperation("refresh inventory");
        Inventory inventory = new Inventory();
        for (String sku : service.getPurchases())
            inventory.addPurchase(new Purchase(sku));
        endAsyncOperation();
        listener.onQueryInventoryFinished(new BillingResult(PlayBillingService.RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    /** Nothing here consumes purchases; a listener that ignores the answer needs no body. */
    public interface ConsumeFinishedListener {
        default void onConsumeFinished(Purchase purchase, BillingResult result) {
        }
    }

    /** Thrown when another operation is still in progress. */
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }
}
