/*
 * API error that keeps the causing exception, copies its message and takes a caller-chosen code.
 */
package cn.norvavio.error;

public class WrappedApiException extends ApiException {
    Exception cause;

    public WrappedApiException(Exception cause, int code) {
        super(code, cause.getMessage());
        this.cause = cause;
    }
}
