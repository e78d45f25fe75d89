/*
 * Wraps a VAST extension parent node and turns each of its Extension child elements into a
 * VastExtensionXmlManager, so callers can read the extensions one manager at a time without
 * walking the DOM themselves.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class VastExtensionParentXmlManager {

    @NonNull
    private final Node mVastExtensionParentNode;
    private static final String EXTENSION = "Extension";

    VastExtensionParentXmlManager(@NonNull final Node vastExtensionParentNode) {
        Preconditions.checkNotNull(vastExtensionParentNode);

        mVastExtensionParentNode = vastExtensionParentNode;
    }

    @NonNull
    List<VastExtensionXmlManager> getVastExtensionXmlManagers() {
        final List<VastExtensionXmlManager> vastExtensionXmlManagers = new ArrayList<>();
        final List<Node> extensionNodes = XmlUtils.getMatchingChildNodes(mVastExtensionParentNode,
                EXTENSION);

        // A null result from the child lookup becomes an empty list, so callers never receive
        // null.
        if (extensionNodes == null) {
            return vastExtensionXmlManagers;
        }

        // The managers keep the order of the lookup's list.
        for (final Node extensionNode : extensionNodes) {
            vastExtensionXmlManagers.add(new VastExtensionXmlManager(extensionNode));
        }

        return vastExtensionXmlManagers;
    }
}
