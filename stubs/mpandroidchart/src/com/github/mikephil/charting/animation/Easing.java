/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuart
    }
}
