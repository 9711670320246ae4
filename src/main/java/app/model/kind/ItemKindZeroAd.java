package app.model.kind;

import model.Details;

/**
 * Kind 0 like ItemKindZeroBanner; the ad payload sits in the public field.
 */
public class ItemKindZeroAd extends ItemKind {

    public Details ad;

    @Override
    public int getKind() {
        return 0;
    }
}
