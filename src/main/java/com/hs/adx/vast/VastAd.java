/*
 * Wraps one Ad XML node and exposes its sequence attribute and its first InLine or Wrapper child,
 * each wrapped in its own node class. Lookups run on every call, so nothing is cached.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.w3c.dom.Node;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

class VastAd {
    @NonNull
    private final Node node;

    VastAd(@NonNull final Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    @Nullable
    InLine getInLine() {
        // Only the first InLine child is used; null means the ad has none.
        final Node node = XmlUtils.getFirstMatchingChildNode(this.node, "InLine");
        if (node != null) {
            return new InLine(node);
        }
        return null;
    }

    @Nullable
    String getSequence() {
        return XmlUtils.getAttributeValue(this.node, "sequence");
    }

    @Nullable
    Wrapper getWrapper() {
        final Node node = XmlUtils.getFirstMatchingChildNode(this.node, "Wrapper");
        if (node != null) {
            return new Wrapper(node);
        }
        return null;
    }
}
