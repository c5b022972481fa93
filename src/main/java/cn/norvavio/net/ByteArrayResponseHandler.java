/*
 * Reads an entire HTTP response body into a byte array for HttpClient.execute, after rejecting any
 * status of 300 or more.
 */
package cn.norvavio.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;

final class ByteArrayResponseHandler implements ResponseHandler
{
    public byte[] readBytes(final HttpResponse response) throws IOException
    {        
        StatusLine statusLine = response.getStatusLine();
        // Redirect, client-error and server-error statuses all become HttpResponseException, which
        // callers catch as ClientProtocolException.
        if (statusLine.getStatusCode() >= 300)
        {
            System.err.println("StatusCode: " + statusLine.getStatusCode());
            throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
        }

        HttpEntity entity = response.getEntity();
        ByteArrayOutputStream outs = new ByteArrayOutputStream();
        // The whole body is held in memory before it is returned; a response without a body gives
        // an empty array.
        if (entity != null)
            entity.writeTo(outs);
        byte[] entityRst = outs.toByteArray();
        outs.close();
        return entityRst;
    }
    

    @Override
    public Object handleResponse(HttpResponse response) throws ClientProtocolException, IOException
    {
        return readBytes(response);
    }

}
