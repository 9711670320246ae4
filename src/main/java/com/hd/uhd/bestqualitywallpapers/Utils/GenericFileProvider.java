package com.hd.uhd.bestqualitywallpapers.Utils;

import f.j.e.b;

/**
 * Declares no members, so all behaviour comes from the class it extends.
 */
public class GenericFileProvider extends b {

}
