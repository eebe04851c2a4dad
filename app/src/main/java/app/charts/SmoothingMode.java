/*
 * Names the two series forms: raw daily means or the rolling average.
 */
package app.charts;

public enum SmoothingMode {
    Raw,
    RollingAvg;

    SmoothingMode() {
    }
}
