package app.model.kind;

import model.MovementResponse;

/**
 * Shares kind 0 with ItemKindZeroAd, so kind alone cannot distinguish them.
 */
public class ItemKindZeroBanner extends ItemKind {

    public MovementResponse.Movement banner;

    @Override
    public int getKind() {
        return 0;
    }
}
