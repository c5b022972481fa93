/*
 * Conversion provider that only keeps its client: prepare and release do nothing, and getClient
 * returns the client it was given.
 */
package cn.norvavio.conversion;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.http.SessionClient;

public class ConversionServiceImpl implements ConversionService {
    SessionClient session;

    public ConversionServiceImpl(CloudClient httpClient) {
        // The cast requires a SessionClient; any other CloudClient throws ClassCastException.
        this.session = (SessionClient)httpClient;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void release() {

    }

    @Override
    public CloudClient getClient() {
        return this.session;
    }
}
