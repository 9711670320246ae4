package app.model.kind;

import model.MovementResponse;

/**
 * Shares kind 0 with ItemKindWallpaper, so kind alone cannot distinguish them.
 */
public class ItemKindMovement extends ItemKind {

    public MovementResponse.Movement movement;

    @Override
    public int getKind() {
        return 0;
    }
}
