/*
 * Package-private wrapper around a VAST Extension element whose only query is its type attribute,
 * read through XmlUtils on each call.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * A VAST Extension node, known by its type attribute.
 */
class Extension {
    @NonNull
    private final Node node;

    Extension(@NonNull Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    String getType() {
        return XmlUtils.getAttributeValue(node, "type");
    }
}
