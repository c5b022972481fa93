/*
 * Wrapped API error subtype that adds nothing to its parent's behaviour.
 */
package cn.norvavio.error;

public class ApiFailureException extends WrappedApiException {
    public ApiFailureException(Exception cause, int errorCode) {
        super(cause, errorCode);
    }
}
