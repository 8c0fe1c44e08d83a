package app.vpn

/** Holds an action that OverlayDispatcher kind 15 runs when posted; null runs nothing. */
class ActionOwner {
    /**
     * Public and mutable; a post runs whichever action was set last.
     */
    @JvmField var action: (() -> Unit)? = null
}
