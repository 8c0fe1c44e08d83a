package app.support;

import s0.b_2;

/**
 * Receives a single result object per call.
 */
public interface ResultCallback {
    void onResult(b_2 result);
}
