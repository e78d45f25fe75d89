/*
 * Base class that keeps a DOM node, checked non-null at construction, for its subclasses and for
 * callers of getNode().
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;

import org.w3c.dom.Node;

/**
 * A node of a VAST document (InLine or Wrapper) with the parts both carry.
 */
class VastNode {
    @NonNull
    protected final Node node;

    VastNode(@NonNull Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    @NonNull
    Node getNode() {
        return node;
    }
}
