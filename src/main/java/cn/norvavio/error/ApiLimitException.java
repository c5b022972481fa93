/*
 * Wrapped API error subtype that differs from its parent only in type.
 */
package cn.norvavio.error;

public class ApiLimitException extends WrappedApiException {
    public ApiLimitException(Exception cause, int errorCode) {
        super(cause, errorCode);
    }
}
