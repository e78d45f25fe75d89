/*
 * Wraps one Extension element of VAST markup, checked with Preconditions.checkNotNull at
 * construction, and reads its type attribute through XmlUtils each time getType is called.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * One Extension under a VAST Extensions node, known by its type attribute.
 */
public class VastExtensionXmlManager {
    @NonNull
    private final Node mExtensionNode;

    VastExtensionXmlManager(@NonNull Node extensionNode) {
        Preconditions.checkNotNull(extensionNode);
        mExtensionNode = extensionNode;
    }

    String getType() {
        return XmlUtils.getAttributeValue(mExtensionNode, "type");
    }
}
