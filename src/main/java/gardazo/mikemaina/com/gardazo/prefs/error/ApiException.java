/*
 * A checked exception that carries a BillingResult, built from an error code and a description or
 * passed in directly. Every constructor funnels into the last one, which takes its message from
 * that result and accepts an optional cause.
 */
package gardazo.mikemaina.com.gardazo.prefs.error;

public class ApiException extends Exception
{
    BillingResult apiError;

    public ApiException(int apiErrorCode, String errorDescription)
    {
        this(new BillingResult(apiErrorCode, errorDescription));
    }

    public ApiException(int apiErrorCode, String errorDescription, Exception e)
    {
        this(new BillingResult(apiErrorCode, errorDescription), e);
    }

    public ApiException(BillingResult apiError)
    {
        this(apiError, null);
    }

    public ApiException(BillingResult apiError, Exception e)
    {
        // apiError must not be null, since its message is read here.
        super(apiError.getMessage(), e);
        this.apiError = apiError;
    }

    public BillingResult getApiError()
    {
        return apiError;
    }

}
