/*
 * Compresses a file with gzip while writing it. The body is marked with Content-Encoding gzip and
 * length -1 because the compressed size is not known beforehand. The file is opened in the
 * constructor and closed by writeTo, so each instance can be written only once, which matches
 * isRepeatable returning false. writeTo reads 64 KiB chunks, checks for cancellation after each
 * read, and reports progress on uncompressed bytes.
 */
package cn.norvavio.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHeader;

import cn.norvavio.device.listener.UploadListener;

public class GzipCompressingEntity implements HttpEntity {

	File file;
	HttpPost request;
	UploadListener listener;
	InputStream fileStream;
	
	public GzipCompressingEntity(File f, HttpPost request, UploadListener listener) {
		file = f;
		this.request = request;
		this.listener = listener;
		try {
			// A missing or unreadable file fails at construction, wrapped in a RuntimeException.
			fileStream = new FileInputStream(f);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} 
		
	}
	
	
	public Header getContentEncoding() {
		return new BasicHeader("Content-Encoding", "gzip");
	}

	public long getContentLength() {
		return -1;
	}

	public Header getContentType() {
		return null;
	}

	public boolean isChunked() {
		return false;
	}

	public boolean isRepeatable() {
		return false;
	}

	public boolean isStreaming() {
		return false;
	}

	public void writeTo(OutputStream outstream) {
		try {
			try {
				int bytesPut = 0;
				GZIPOutputStream gzipStream = new GZIPOutputStream(outstream);
				byte[] buf = new byte[65536];
				int result;
				while ((result = fileStream.read(buf)) > 0) {
					bytesPut += result;
					if (listener.isCancelled(file.getAbsolutePath())) {
						request.abort();
						// Cancelling returns without closing gzipStream, so no gzip trailer is
						// written; the finally block still closes the file.
						return;
					}
					gzipStream.write(buf, 0, result);
					try {
					// For example, 65536 bytes read from a 262144-byte file gives 25. Listener
					// failures are swallowed so they cannot stop the upload.
					listener.onProgress((int) (bytesPut*100L/ this.file
							.length()));
				} catch (Exception e) {
				
					
				}
				}
				gzipStream.flush();
				// Closing writes the gzip trailer and also closes outstream.
				gzipStream.close();
			} finally {
				fileStream.close();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}

	}

	public void consumeContent() {
	}

	public InputStream getContent() {
		// Content is only produced through writeTo.
		return null;
	}

	@SuppressWarnings("unchecked")
	static private <T extends Throwable> RuntimeException sneakyThrow(
			Throwable t) throws T {
		throw (T) t;
	}

}
