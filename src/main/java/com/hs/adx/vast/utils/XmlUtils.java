/*
 * Null-tolerant wrappers over the DOM. Each lookup returns null instead of throwing on a missing
 * node, attribute or number, so calls can be chained, as in
 * getNodeValue(getFirstMatchingChildNode(node, name)).
 */
package com.hs.adx.vast.utils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * DOM helpers of the VAST parser.
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    /** The first direct child element with the name, or null. */
    public static Node getFirstMatchingChildNode(Node node, String name) {
        List<Node> nodes = getMatchingChildNodes(node, name);
        // A null node or name and an empty match both end as null.
        return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
    }

    /** Direct child elements with the name; null when the node is null. */
    public static List<Node> getMatchingChildNodes(Node node, String name) {
        if (node == null || name == null) {
            return null;
        }
        List<Node> result = new ArrayList<>();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only direct element children count: text, comments and deeper descendants are
            // skipped, and the name must match exactly, case and prefix included.
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                result.add(child);
            }
        }
        return result;
    }

    /** The trimmed text of the node (CDATA included), or null. */
    public static String getNodeValue(Node node) {
        if (node == null) {
            return null;
        }
        // getTextContent joins the text of all descendants, so text inside child elements becomes
        // part of the value.
        String text = node.getTextContent();
        return text == null ? null : text.trim();
    }

    public static String getAttributeValue(Node node, String attribute) {
        // Nodes that are not elements have no attribute map, so getAttributes gives null for them.
        if (node == null || node.getAttributes() == null) {
            return null;
        }
        Node attr = node.getAttributes().getNamedItem(attribute);
        return attr == null ? null : attr.getNodeValue();
    }

    public static Integer getAttributeValueAsInt(Node node, String attribute) {
        String value = getAttributeValue(node, attribute);
        if (value == null) {
            return null;
        }
        try {
            // Surrounding spaces are allowed, so " 480 " gives 480, while "480px" or "12.5" give
            // null.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
