/*
 * Base type whose subclasses report a numeric kind through getKind.
 */
package app.model.kind;

public abstract class ItemKind {
    public abstract int getKind();
}
