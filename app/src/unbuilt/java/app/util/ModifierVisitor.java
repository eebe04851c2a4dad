/*
 * Element type whose visit method receives a LocalScope node.
 */
package app.util;

import ui.Element;

/**
 * An element that is handed a scope to visit.
 */
public interface ModifierVisitor extends Element {

    void visit(LocalScope node);
}
