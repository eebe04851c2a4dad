/*
 * Three singleton WindowKey markers; with no equals override, each one matches only itself.
 */
package app.charts;

public final class WindowSentinel implements WindowKey {

    public static final WindowSentinel MANUAL = new WindowSentinel();

    public static final WindowSentinel NO_WINDOW = new WindowSentinel();
    public static final WindowSentinel MISSING_WINDOW = new WindowSentinel();
}
