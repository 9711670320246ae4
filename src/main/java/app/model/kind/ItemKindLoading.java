/*
 * Placeholder row type that scroll listeners append to lists; getKind returns 2.
 */
package app.model.kind;

public class ItemKindLoading extends ItemKind {

    public ItemKindLoading() {

    }

    @Override
    public int getKind() {
        return 2; /* for loading data */
    }
}
