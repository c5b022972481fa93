/*
 * API error carrying only a message; the base constructor assigns code 500.
 */
package cn.norvavio.error;

public class MessageApiException extends ApiException {
    public MessageApiException(String message) {
        super(message);
    }
}
