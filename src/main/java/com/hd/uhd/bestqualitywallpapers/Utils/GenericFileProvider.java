/*
 * A FileProvider subclass that adds nothing, inheriting all its behaviour.
 */
package com.hd.uhd.bestqualitywallpapers.Utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
