/*
 * Stand-in for the image slider library's indicator animation types, which no registry serves.
 */
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/** How the slider's page indicator moves between pages (the stand-in moves it at once). */
public enum IndicatorAnimationType {
    WORM
}
