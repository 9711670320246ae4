/*
 * Stand-in for the image slider library's page transformations, which no registry serves.
 */
package com.smarteist.autoimageslider;

/** How the slider changes pages (the stand-in changes them at once). */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
