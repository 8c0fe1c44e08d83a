/*
 * Holds a children list and a counter that OverlayCallback raises and lowers as inset animations
 * start and end; construction adds the node to its owner's node list once.
 */
package ui.overlay;

import util.IntHashUtils;

import java.util.ArrayList;

/**
 * Registers itself with its owning {@link Overlay} when created.
 */
public final class OverlayNode {
    public final Overlay owner;
    public final ArrayList children = new ArrayList();
    public boolean attached;
    public int count;

    public OverlayNode(Overlay owner, ArrayList views) {
        // A non-empty views list makes the constructor throw the result of invalidElement for
        // index 0, before the node is registered.
        if (views.size() > 0) {
            throw IntHashUtils.invalidElement(views, 0);
        }
        if (views.size() > 0) {
            throw IntHashUtils.invalidElement(views, 0);
        }
        ArrayList nodes = owner.nodes;
        if (!nodes.contains(this)) {
            nodes.add(this);
            if (children.size() - 1 >= 0) {
                throw IntHashUtils.invalidElement(children, children.size() - 1);
            }
            if (children.size() - 1 >= 0) {
                throw IntHashUtils.invalidElement(children, children.size() - 1);
            }
        }
        this.owner = owner;
    }
}
