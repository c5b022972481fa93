/*
 * Font provider that only stores its client cast to SessionClient, so any other CloudClient throws
 * ClassCastException; prepare and release are empty and getClient returns the stored client.
 */
package cn.norvavio.font;

import cn.norvavio.cloud.CloudClient;
import cn.norvavio.http.SessionClient;

public class FontServiceImpl implements FontService {
    SessionClient session;
    private String charset = "UTF-8";
    int bufferSize = 512 * 1024; // 512K

    public FontServiceImpl(CloudClient httpClient) {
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
