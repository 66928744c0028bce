/*
 * Fetches a URL with a plain GET and returns the whole body decoded as UTF-8. A status other than
 * 200 throws an IOException carrying the status message and the URL. The connection is
 * disconnected in finally, whether reading succeeds or throws.
 */
package com.bravinia.punctuation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// GET-запрос по адресу, ответ - тело страницы
public class UrlGet {

    public String getUrlString(String urlSpec) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlSpec).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(connection.getResponseMessage() + ": " + urlSpec);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream, which ends the loop; the body is copied in
            // chunks of up to 1024 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
