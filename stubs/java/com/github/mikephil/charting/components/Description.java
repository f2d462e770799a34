// Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's description. The app only
// switches it off, so it holds no text and draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
