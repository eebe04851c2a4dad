/*
 * Holds seventeen a_2 constants, each built once in the static initializer from three arguments: a
 * distinct integer, the same-numbered lambda from ChartStyleContent or DialogButtonContent, and
 * false.
 */
package app.charts;

import a0.a_2;

public abstract class ChartStyleKeys {

    /**
     * Eleven fields take their lambda from ChartStyleContent (1, 2, 5 to 9, 11, 13, 14, 17) and
     * six take it from DialogButtonContent (3, 4, 10, 12, 15, 16).
     */
    public static final a_2 lambda1;
    public static final a_2 lambda2;
    public static final a_2 lambda3;
    public static final a_2 lambda4;
    public static final a_2 lambda5;
    public static final a_2 lambda6;
    public static final a_2 lambda7;
    public static final a_2 lambda8;
    public static final a_2 lambda9;
    public static final a_2 lambda10;
    public static final a_2 lambda11;
    public static final a_2 lambda12;
    public static final a_2 lambda13;
    public static final a_2 lambda14;
    public static final a_2 lambda15;
    public static final a_2 lambda16;
    public static final a_2 lambda17;

    static {
        // Each assignment reads a static field of a lambda holder, so that class is initialized
        // before this one finishes; the assignments do not depend on each other.
        lambda1 = new a_2(1908874346, ChartStyleContent.lambda1, false);
        lambda2 = new a_2(-50671125, ChartStyleContent.lambda2, false);
        lambda3 = new a_2(-1227528346, DialogButtonContent.lambda3, false);
        lambda4 = new a_2(1117918445, DialogButtonContent.lambda4, false);
        lambda5 = new a_2(1288181104, ChartStyleContent.lambda5, false);
        lambda6 = new a_2(-928999513, ChartStyleContent.lambda6, false);
        lambda7 = new a_2(386761163, ChartStyleContent.lambda7, false);
        lambda8 = new a_2(410614217, ChartStyleContent.lambda8, false);
        lambda9 = new a_2(-1292026521, ChartStyleContent.lambda9, false);
        lambda10 = new a_2(1155304182, DialogButtonContent.lambda10, false);
        lambda11 = new a_2(1358074570, ChartStyleContent.lambda11, false);
        lambda12 = new a_2(-1326894229, DialogButtonContent.lambda12, false);
        lambda13 = new a_2(684088324, ChartStyleContent.lambda13, false);
        lambda14 = new a_2(919766499, ChartStyleContent.lambda14, false);
        lambda15 = new a_2(-347977169, DialogButtonContent.lambda15, false);
        lambda16 = new a_2(632977645, DialogButtonContent.lambda16, false);
        lambda17 = new a_2(-1738605786, ChartStyleContent.lambda17, false);
    }
}
