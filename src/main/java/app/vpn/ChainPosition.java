package app.vpn;

/** The three slots of the connection chain, in the order traffic passes them. */
public enum ChainPosition {
    /**
     * Keep this order: it is the order in which traffic passes the slots.
     */
    Before,
    Base,
    After
}
