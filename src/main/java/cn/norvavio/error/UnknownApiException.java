/*
 * Code-500 API error with no message, creatable only from its package or subclasses.
 */
package cn.norvavio.error;

public class UnknownApiException extends ApiException {
    protected UnknownApiException() {
        super(null);
    }
}
