/*
 * One layer's serializable settings, kept as strings that WallpaperRenderer.loadSettings parses.
 */
package app.wallpaper.render.model;

import java.io.Serializable;

public class RendererSetting implements Serializable {
    public String repeatCount = null;
    public String speed = null;


    public String texturePath=null;
}
