// Stands in for an AndroidX refresher whose library class is not known from the calling code, named as the calling code names it.
package refresh;

/** Refreshes once per posted request; scheduled is set while a request is posted. */
public class Refresher {
    public boolean scheduled;

    /** Refreshes what it stands for; this stand-in has nothing to refresh. */
    public void refresh() {
    }
}
