package app.wallpaper.data.render.texture;

import java.io.File;

/**
 * A video made ready for the live wallpaper by TextureTask: the wallpaper's name and the file
 * LiveWallpaperService plays. LiveWallpaperActivity keeps it in FileStorage.cachedTexture.
 */
public class TextureHolder {
    public final String name;
    public final File file;

    public TextureHolder(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
