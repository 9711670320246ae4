package app.model.kind;

/**
 * Row of kind 1, carrying no data of its own.
 */
public class ItemKindOne extends ItemKind {

    public ItemKindOne() {

    }

    @Override
    public int getKind() {
        return 1;
    }
}
