/*
 * Resolves a key for a consumer node by searching upward. It follows parent links within the
 * current chain, then moves through the chains of enclosing tree nodes, and falls back to the
 * key's default producer. Only nodes flagged 0x20 are examined, and delegate nodes are expanded as
 * in the downward traversal. The first consumer whose provider matches supplies the value. Nodes
 * that provide nothing return the shared empty provider, which never matches.
 */
package app.util;

import collection.ItemVector;

import errors.ListsKt;

import functions.Producer;

import locals.ConversionUtils;

import nodes.DelegateNode;
import nodes.LocalReader;
import nodes.NodeList;
import nodes.NodeUtils;
import nodes.TailNode;
import nodes.TreeNode;

import ui.LinkedNode;

/**
 * A node that reads values provided by its ancestors.
 */
public interface ModifierLocalConsumer extends LocalScope, LocalReader {

    /**
     * Looks the key up in the ancestors and falls back to the key's default.
     */
    @Override
    default Object findProvided(FunctionHolder key) {
        // Lookup is allowed only from an attached node.
        LinkedNode node = ((LinkedNode) this).node;
        boolean attached = node.attached;
        if (!attached) {
            ListsKt.abort("ModifierLocal accessed from an unattached node");
            throw null;
        }
        if (!attached) {
            throw new IllegalStateException("visitAncestors called on an unattached node");
        }
        // The search starts at the parent, so this node's own provider is never consulted.
        LinkedNode start = node.parent;
        TreeNode ancestor = NodeUtils.treeNodeOf(this);
        while (ancestor != null) {
            // 0x20 marks nodes that take part in modifier locals
            if ((((LinkedNode) ancestor.nodes.head).childKinds & 0x20) != 0) {
                // The chain walk runs only when the head node of this level's list has 0x20 in
                // childKinds; it then visits each parent carrying 0x20 itself.
                for (; start != null; start = start.parent) {
                    if ((start.kinds & 0x20) != 0) {
                        LinkedNode next = start;
                        ItemVector stack = null;
                        while (next != null) {
                            if (next instanceof ModifierLocalConsumer) {
                                ModifierLocalConsumer consumer = (ModifierLocalConsumer) next;
                                // First match wins, so a nearer provider hides a farther one with
                                // the same key.
                                if (consumer.getProvider().matchesKey(key)) {
                                    return consumer.getProvider().getValueFor(key);
                                }
                            } else if ((next.kinds & 0x20) != 0 && next instanceof DelegateNode) {
                                // As in the downward walk, the first flagged delegate becomes next
                                // and any further ones are stacked.
                                LinkedNode child = ((DelegateNode) next).delegate;
                                int count = 0;

                                for (; child != null; child = child.child) {
                                    if ((child.kinds & 0x20) != 0) {
                                        if (++count == 1) {
                                            next = child;
                                        } else {
                                            if (stack == null) {
                                                stack = new ItemVector(new LinkedNode[16]);
                                            }
                                            if (next != null) {
                                                stack.add(next);
                                                next = null;
                                            }
                                            stack.add(child);
                                        }
                                    }
                                }

                                // a single matching delegate is visited directly
                                if (count == 1) {
                                    continue;
                                }
                            }

                            next = NodeUtils.pop(stack);
                        }
                    }
                }
            }

            // Each higher level restarts from the tail of its node list; a level with no list is
            // passed over with start null, and having no parent ends the search.
            ancestor = ancestor.parent();
            if (ancestor != null) {
                NodeList holder = ancestor.nodes;
                if (holder != null) {
                    start = (TailNode) holder.tail;
                    continue;
                }
            }
            start = null;
        }

        // No provider was found at any level, so the key's function is invoked as a Producer to
        // give the default.
        return ((Producer) key.function).invoke();
    }

    /**
     * The values this node provides; none by default.
     */
    default ConversionUtils getProvider() {
        // The default matches no key, so lookups and traversal pass through this node.
        return EmptyModifierNode.EMPTY;
    }
}
