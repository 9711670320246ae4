package app.model.kind;

import model.Details;

/**
 * Kind 0 like ItemKindMovement; the wallpaper sits in the public field.
 */
public class ItemKindWallpaper extends ItemKind {

    public Details wallpaper;

    @Override
    public int getKind() {
        return 0;
    }
}
