/*
 * Holds one shared float for chart height, fixed at 360.
 */
package app.charts;

public abstract class ChartConstants {

    public static final float CHART_HEIGHT = 360;
}
