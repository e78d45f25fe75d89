/*
 * Wraps an InLine XML node, with all behaviour inherited from VastNode.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import org.w3c.dom.Node;

class InLine extends VastNode {
    InLine(@NonNull final Node node) {
        super(node);
    }
}
