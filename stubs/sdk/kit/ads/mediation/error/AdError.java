// Stand-in for the mediation kit's AdError: an error value that carries its message.
package sdk.kit.ads.mediation.error;

public final class AdError {
    public static final AdError GENERIC = new AdError("generic error");
    public static final AdError NO_FILL = new AdError("no fill");
    public static final AdError NETWORK_ERROR = new AdError("network error");
    public static final AdError UNSUPPORTED = new AdError("unsupported");

    public final String message;

    private AdError(String message) {
        this.message = message;
    }

    public AdError withMessage(String message) {
        return new AdError(message);
    }

    @Override
    public String toString() {
        return message;
    }
}
