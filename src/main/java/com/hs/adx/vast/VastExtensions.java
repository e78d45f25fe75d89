/*
 * Wraps an Extensions XML node and builds an Extension for each Extension child, in the order the
 * XML helper returns them.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

public class VastExtensions {
    @NonNull
    private final Node node;

    VastExtensions(@NonNull final Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    @NonNull
    List<Extension> getExtensions() {
        final List<Extension> extensions = new ArrayList<>();
        final List<Node> nodes = XmlUtils.getMatchingChildNodes(this.node, "Extension");
        // A null child list yields an empty list, so callers never receive null.
        if (nodes == null) {
            return extensions;
        }

        for (final Node node : nodes) {
            extensions.add(new Extension(node));
        }

        return extensions;
    }
}
