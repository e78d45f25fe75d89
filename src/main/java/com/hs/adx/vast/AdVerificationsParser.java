/*
 * Collects the JavaScriptResource values in the AdVerifications block under a VAST DOM node. The
 * node is checked for null once, at construction, and getJavaScriptResources then walks from
 * AdVerifications to each Verification and on to that Verification's first JavaScriptResource.
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Node;

import com.hs.adx.vast.utils.Preconditions;
import com.hs.adx.vast.utils.XmlUtils;

class AdVerificationsParser {

    @NonNull
    private final Node node;

    AdVerificationsParser(@NonNull Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }


    @NonNull
    Set<String> getJavaScriptResources() {
        // A set, so the same resource value in several Verification elements is kept once. A
        // missing AdVerifications or Verification list returns the empty set, and a Verification
        // without a JavaScriptResource adds nothing.
        Set<String> javaScriptResources = new HashSet<>();

        Node adVerificationsNode = XmlUtils.getFirstMatchingChildNode(node, "AdVerifications");
        if (adVerificationsNode == null) {
            return javaScriptResources;
        }

        List<Node> verificationNodes = XmlUtils.getMatchingChildNodes(adVerificationsNode,
                "Verification");
        if (verificationNodes == null) {
            return javaScriptResources;
        }

        for (Node verificationNode : verificationNodes) {
            Node javaScriptResourceNode = XmlUtils.getFirstMatchingChildNode(verificationNode,
                    "JavaScriptResource");
            if (javaScriptResourceNode == null) {
                continue;
            }

            javaScriptResources.add(XmlUtils.getNodeValue(javaScriptResourceNode));
        }

        return javaScriptResources;
    }
}
