/*
 * Wraps an HttpEntity and hands out its content passed through transformStream, which each
 * subclass supplies. writeTo copies getContent into the output in 2048-byte chunks and closes the
 * input afterwards. Checked exceptions leave writeTo unchecked through sneakyThrow.
 */
package cn.norvavio.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

abstract class TransformingEntity extends HttpEntityWrapper {
    private InputStream cachedContent;

    public TransformingEntity(HttpEntity entity) {
        super(entity);
    }

    abstract InputStream transformStream(InputStream in);

    @Override
    public InputStream getContent() throws IOException {
        // The raw stream of a streaming entity can be read only once, so its transformed stream is
        // cached and every call returns that same object; other entities get a fresh transform on
        // each call.
        if(wrappedEntity.isStreaming()) {
            if(cachedContent == null)
                cachedContent = transformStream(wrappedEntity.getContent());
            return cachedContent;
            
        } else {
            return transformStream(wrappedEntity.getContent());
        }
    }

    @Override
    public void writeTo(final OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream inputStream;
        try {
        	inputStream = getContent();
        	try {
                byte[] bytes = new byte[2048];
                int count;
                while ((count = inputStream.read(bytes) ) != -1) {
                	out.write(bytes, 0, count);
                 }
        	}
            finally {
            	inputStream.close();
            }
		} catch (Throwable t) {
			throw sneakyThrow(t);
		} 
    }
    
    @SuppressWarnings("unchecked")
    static private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
