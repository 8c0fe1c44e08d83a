package t;

/**
 * A holder of two stores that screens share: p and q are the stores, their types depend on the
 * subclass (see subscriptions.SubscriptionManagerRef).
 */
public class h_2 {
    public Object p;
    public Object q;

    public h_2(Object p, Object q) {
        this.p = p;
        this.q = q;
    }
}
