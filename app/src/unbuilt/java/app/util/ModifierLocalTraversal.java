/*
 * Finds, for a changed key, the consumer nodes below a node that read it, and queues one deferred
 * invalidation on the owner. visitSubtreeIf walks the tree depth first with an explicit stack,
 * looks only at nodes flagged 0x20, expands delegate nodes and adds matching readers to the
 * caller's set. scheduleInvalidation sets the scheduled flag, so later calls add no further
 * action.
 */
package app.util;

import collection.ItemVector;

import errors.ListsKt;

import java.util.HashSet;

import nodes.CompatNode;
import nodes.DelegateNode;
import nodes.NodeUtils;
import nodes.TreeNode;

import platform.FocusableEditor;

import tasks.DeferredAction;

import ui.LinkedNode;

public final class ModifierLocalTraversal {
    private boolean scheduled;
    private final FocusableEditor owner;

    private final ItemVector compatNodes = new ItemVector(new CompatNode[16]);
    private final ItemVector keys = new ItemVector(new FunctionHolder[16]);
    private final ItemVector treeNodes = new ItemVector(new TreeNode[16]);
    private final ItemVector pendingKeys = new ItemVector(new FunctionHolder[16]);

    public ModifierLocalTraversal(FocusableEditor owner) {
        this.owner = owner;
    }

    /**
     * Walks the subtree below the node; consumers that read the key are collected, and a
     * branch stops where a consumer provides the key itself.
     */
    public static void visitSubtreeIf(LinkedNode node, FunctionHolder expectedChange, HashSet sideEffectNodes) {
        // The walk works on the node's node field and requires it to be attached.
        LinkedNode self = node.node;
        if (!self.attached) {
            ListsKt.fail("visitSubtreeIf called on an unattached node");
            throw null;
        }
        ItemVector nodes = new ItemVector(new LinkedNode[16]);
        LinkedNode child = self.child;
        // With no child link, the starting set comes from NodeUtils.addChildren instead, so the
        // walk still begins one level down.
        if (child == null) {
            NodeUtils.addChildren(nodes, self);
        } else {
            nodes.add(child);
        }

        outer:
        while (nodes.isNotEmpty()) {
            // Taking from the end makes the vector a stack, so subtrees are visited depth first.
            LinkedNode subtreeRoot = (LinkedNode) nodes.removeAt(nodes.size - 1);
            // 0x20 marks nodes that take part in modifier locals
            if ((subtreeRoot.childKinds & 0x20) != 0) {
                // When the root's childKinds lacks 0x20, the chain is skipped and only addChildren
                // runs for it.
                for (LinkedNode current = subtreeRoot; current != null; current = current.child) {
                    if ((current.kinds & 0x20) != 0) {
                        ItemVector stack = null;
                        LinkedNode next = current;
                        while (next != null) {
                            if (next instanceof ModifierLocalConsumer) {
                                ModifierLocalConsumer consumer = (ModifierLocalConsumer) next;
                                if (consumer instanceof CompatNode) {
                                    CompatNode compat = (CompatNode) consumer;
                                    // Only consumers whose element is a ModifierVisitor and whose
                                    // readKeys hold the changed key are recorded.
                                    if (compat.element instanceof ModifierVisitor && compat.readKeys.contains(expectedChange)) {
                                        sideEffectNodes.add(consumer);
                                    }
                                }
                                // A consumer that provides the key itself shadows it for
                                // everything below it: continue outer drops this subtree root and
                                // never pushes its children.
                                if (consumer.getProvider().matchesKey(expectedChange)) {
                                    continue outer;
                                }
                            } else if ((next.kinds & 0x20) != 0 && next instanceof DelegateNode) {
                                // The first delegate flagged 0x20 becomes next, and any later ones
                                // go onto a stack created on demand. With flagged delegates A, B
                                // and C, next becomes A; at B the stack gets A and then B, and
                                // next is cleared; then C is pushed. They pop as C, B, A.
                                LinkedNode delegate = ((DelegateNode) next).delegate;
                                int count = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kinds & 0x20) != 0) {
                                        if (++count == 1) {
                                            next = delegate;
                                        } else {
                                            if (stack == null) {
                                                stack = new ItemVector(new LinkedNode[16]);
                                            }
                                            if (next != null) {
                                                stack.add(next);
                                                next = null;
                                            }
                                            stack.add(delegate);
                                        }
                                    }
                                }
                                // a single matching delegate is visited directly
                                if (count == 1) {
                                    continue;
                                }
                            }
                            // With no single delegate to follow, the next node comes off the
                            // delegate stack; the loop ends once none is left.
                            next = NodeUtils.pop(stack);
                        }
                    }
                }
            }
            // Children are pushed only when no providing consumer cut this branch off.
            NodeUtils.addChildren(nodes, subtreeRoot);
        }
    }

    /**
     * The flag stops repeat calls before the listener check; DeferredAction(1, this) is added only
     * if the listeners do not already contain an equal action.
     */
    public final void scheduleInvalidation() {
        if (!scheduled) {
            scheduled = true;
            DeferredAction runInvalidation = new DeferredAction(1, this);
            ItemVector vector = owner.listeners;
            if (!vector.contains(runInvalidation)) {
                vector.add(runInvalidation);
            }
        }
    }
}
