// Stand-in for MPAndroidChart (com.github.mikephil.charting): the legend (a colour square and label
// per data set), drawn by BarChart under the x labels while enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
