/*
 * Sends a byte range of a file as application/octet-stream. writeTo skips the first skip bytes,
 * then copies realContentLength bytes in 1024-byte chunks. Before each full chunk it asks the
 * listener whether to cancel, and aborts the request when told to. getContent, by contrast, always
 * streams the whole file from its start.
 */
package cn.norvavio.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;

import cn.norvavio.device.listener.UploadListener;

public class FileUploadEntity extends AbstractHttpEntity implements Cloneable {

    protected final File file;

    private long contentLength;
    private long offset;
    private final UploadListener listener;
    private HttpPost request;

    public FileUploadEntity(final File file, HttpPost request, long skip, long realContentLength, final UploadListener listener) {
        super();
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
        this.listener = listener;
        this.offset = skip;
        this.contentLength = realContentLength;
        this.request = request;
        setContentType("application/octet-stream");
    }

    public boolean isRepeatable() {
        return true;
    }

    public long getContentLength() {
        return this.contentLength;
    }

    public InputStream getContent() {
		try {
			return new FileInputStream(this.file);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
    }

	public void writeTo(final OutputStream outstream) {
		try {
			if (outstream == null) {
				throw new IllegalArgumentException(
						"Output stream may not be null");
			}
			InputStream instream = new FileInputStream(this.file);
			try {
				instream.skip(offset);
				byte[] tmp = new byte[1024];
				int l;
				long bytesPut = 0;
				// Full chunks run while at least 1024 bytes remain, and a short read just loops
				// again. For contentLength 2500 this reads 1024 twice, and the tail below reads
				// the last 452.
				while (bytesPut <= (this.contentLength - tmp.length)) {
					// The listener is called with no null check, so a listener must always be
					// supplied.
					if (listener.isCancelled(file.getAbsolutePath())) {
						request.abort();
						return;
					}
					l = instream.read(tmp, 0, tmp.length);
					if (l > 0) {
						outstream.write(tmp, 0, l);
						offset += l;
						bytesPut += l;
						// Progress is a percentage of the whole file counted from offset, so
						// skipped bytes count as already sent: after skipping 2048 of a 4096-byte
						// file, one chunk brings offset to 3072 and progress to 75.
						listener.onProgress((int) (offset * 100 / this.file
								.length()));
					}
				}

				if (bytesPut <= contentLength) {
					// After the loop fewer than 1024 bytes remain, so the int cast and the buffer
					// always fit; for an exact multiple of 1024 this asks for 0 bytes and writes
					// nothing.
					l = instream.read(tmp, 0, (int) (this.contentLength - bytesPut));
					if (l > 0) {
						outstream.write(tmp, 0, l);
						offset += l;
						bytesPut += l;
						listener.onProgress((int) (offset * 100 / this.file
								.length()));
					}
				}

				outstream.flush();
			} finally {
				instream.close();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }	
    
    public boolean isStreaming() {
        return false;
    }

    @Override
    public Object clone() {
    	try {
			return super.clone();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
    }
}
