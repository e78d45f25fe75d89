/*
 * Serializable tree-node contract: children can be added, removed and iterated, and a node can be
 * looked up by name or by node. It also declares two marker name constants.
 */
package core;

import java.io.Serializable;
import java.util.Iterator;

public interface DependencyNode extends Serializable {
    public static final String ANY_MARKER = "*";
    public static final String ANY_NON_NULL_MARKER = "+";

    void add(DependencyNode dependencyNode);

    boolean contains(String str);

    boolean contains(DependencyNode dependencyNode);

    /**
     * Redeclared from Object, so implementations must keep equals and hashCode consistent; equal
     * nodes need equal hash codes.
     */
    @Override // java.lang.Object
    boolean equals(Object obj);

    String getName();

    boolean hasChildren();

    boolean hasReferences();

    @Override // java.lang.Object
    int hashCode();

    Iterator<DependencyNode> iterator();

    boolean remove(DependencyNode dependencyNode);
}
