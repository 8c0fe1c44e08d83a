package ui.overlay.base;

/**
 * Base of OverlayContract. Nothing in the tree declares members on it or implements it.
 */
public interface BaseContract {
}
