/*
 * Empty interface that only inherits the members of BaseContract.
 */
package ui.overlay.base;

public interface OverlayContract extends BaseContract {
}
