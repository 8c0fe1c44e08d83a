// Stands in for an AndroidX refresh request whose library class is not known from the calling code, named as the calling code names it.
package refresh;

/** A posted request to refresh its refresher. */
public final class RefreshRequest {
    public final Refresher refresher;

    public RefreshRequest(Refresher refresher) {
        this.refresher = refresher;
    }
}
