/*
 * Single callback that receives a Play services ConnectionResult.
 */
package app.support;

import com.google.android.gms.common.ConnectionResult;

public interface ResultCallback {
    void onResult(ConnectionResult result);
}
