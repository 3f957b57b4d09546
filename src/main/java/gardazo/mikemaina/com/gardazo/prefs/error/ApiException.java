package gardazo.mikemaina.com.gardazo.prefs.error;

public class ApiException extends Exception
{
    ApiError apiError;

    public ApiException(int apiErrorCode, String errorDescription)
    {
        this(new ApiError(apiErrorCode, errorDescription));
    }

    public ApiException(int apiErrorCode, String errorDescription, Exception e)
    {
        this(new ApiError(apiErrorCode, errorDescription), e);
    }

    public ApiException(ApiError apiError)
    {
        this(apiError, null);
    }

    /**
     * All other constructors end here. apiError must not be null, because its message becomes the
     * exception message. The cause may be null.
     */
    public ApiException(ApiError apiError, Exception e)
    {
        super(apiError.getMessage(), e);
        this.apiError = apiError;
    }

    public ApiError getApiError()
    {
        return apiError;
    }

}
