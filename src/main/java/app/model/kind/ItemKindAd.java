package app.model.kind;

/**
 * Row of kind 1, a native ad; it carries no data of its own.
 */
public class ItemKindAd extends ItemKind {

    public ItemKindAd() {

    }

    @Override
    public int getKind() {
        return 1;
    }
}
