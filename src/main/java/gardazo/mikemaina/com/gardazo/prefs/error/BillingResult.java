package gardazo.mikemaina.com.gardazo.prefs.error;

/**
 * The outcome of a billing operation: the service's response code (0 is success, 7 is "item
 * already owned") and a message. ApiException carries one as its error.
 */
public class BillingResult {
    int response;
    String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
