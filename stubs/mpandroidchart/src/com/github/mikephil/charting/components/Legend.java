/*
 * Stand-in for MPAndroidChart 2, which no registry serves: written from this app's calls only.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
