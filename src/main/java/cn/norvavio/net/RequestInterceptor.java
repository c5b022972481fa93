/*
 * Asks for a gzip-compressed body on every request that does not name an encoding itself;
 * ResponseInterceptor decodes the reply.
 */
package cn.norvavio.net;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

public class RequestInterceptor implements HttpRequestInterceptor {

	public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}
}
