/*
 * Inflates a gzip-encoded wrapped entity as it is read, and reports no content encoding because
 * the content it hands out is already decoded.
 */
package cn.norvavio.net;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GzipDecodingEntity extends TransformingEntity {
	public GzipDecodingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	InputStream transformStream(InputStream in) {
		InputStream gzipInputStream;
		try {
			// The constructor reads the gzip header at once, so a bad or truncated header fails
			// here and escapes unchecked.
			gzipInputStream = new GZIPInputStream(in);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		
		return gzipInputStream;
	}

	// The length is unknown until the stream is decoded, so report it as unknown.
	public long getContentLength() {
		return -1;
	}

	public Header getContentEncoding() {
		return null;
	}

	@SuppressWarnings("unchecked")
	static private <T extends Throwable> RuntimeException sneakyThrow(
			Throwable t) throws T {
		throw (T) t;
	}

}
