/*
 * Reads a Wrapper element of a VAST document and exposes the address of the next VAST document to
 * fetch.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.XmlUtils;

import org.w3c.dom.Node;

/**
 * A VAST Wrapper: its trackers add to those of the ad its VASTAdTagURI leads to.
 */
class Wrapper extends VastNode {
    Wrapper(@NonNull Node node) {
        super(node);
    }

    /**
     * Trimmed text of the first direct VASTAdTagURI child, or null when that element is absent.
     */
    String getVastAdTagUri() {
        return XmlUtils.getNodeValue(XmlUtils.getFirstMatchingChildNode(node, "VASTAdTagURI"));
    }
}
