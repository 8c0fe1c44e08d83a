/*
 * Callback receiving a request's status code, I/O error and response bytes.
 */
package app.analytics;

import java.io.IOException;

public interface ResponseCallback {
    void onResult(int statusCode, IOException ioException, byte[] responseBody);
}
