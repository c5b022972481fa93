/*
 * Unchecked base for the API errors, pairing a message with an integer code that defaults to 500
 * when none is given.
 */
package cn.norvavio.error;

public class ApiException extends RuntimeException {
	int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ApiException(String message) {
		super(message);
		this.code = 500;
	}

	public int getCode() {
        return this.code;
    }
}
