package app.datepicker;

import P.R4;
import P.X4;
import P.g5;
import P.r0_2;
import P.t0_2;

import S.T_2;

import app.model.Scale;

public final class ChartPanel implements F3.e_2 {
    public final Scale chartData;
    public final long labelColor;
    public final String title;
    public final String unit;
    public final float barWidth;
    public final F3.c_2 onSelect;

    public ChartPanel(
            Scale chartData,
            long labelColor,
            String title,
            String unit,
            float barWidth,
            F3.c_2 onSelect) {
        this.chartData = chartData;
        this.labelColor = labelColor;
        this.title = title;
        this.unit = unit;
        this.barWidth = barWidth;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        S.p_2 composer = (S.p_2) p1;
        int changed = ((Number) p2).intValue();
        if ((changed & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            Scale chartData2 = this.chartData;
            int min2 = chartData2.min;
            int max2 = chartData2.max;
            K3.b_2 range = new K3.b_2(min2, max2);
            float stepSize = chartData2.step;
            // Number of intermediate ticks; none when the step size is not positive.
            int steps2 = stepSize > 0.0f ? Math.max((int) (float) Math.rint((float) ((max2 - min2)) / stepSize) - 1, 0) : 0;
            X4 sliderDefaults = X4.a;
            long unspecified = l0.s_2.g;
            R4 defaults = X4.d((r0_2) composer.k(t0_2.a));
            long color = this.labelColor;
            long thumbColor;
            // When labelColor equals 16L, the thumb and active track use the colors from defaults;
            // otherwise both use labelColor.
            if (color != 16L) {
                thumbColor = color;
            } else {
                thumbColor = defaults.a;
            }
            long activeTrackColor = color == 16L ? defaults.b : color;
            // Every other color uses l0.s_2.g unless it equals 16L, in which case it uses the
            // matching field of defaults.
            long activeTickColor = unspecified != 16L ? unspecified : defaults.c;
            long inactiveTrackColor = unspecified != 16L ? unspecified : defaults.d;
            long inactiveTickColor = unspecified != 16L ? unspecified : defaults.e;
            long disabledThumbColor = unspecified != 16L ? unspecified : defaults.f;
            long disabledActiveTrackColor = unspecified != 16L ? unspecified : defaults.g;
            long disabledActiveTickColor = unspecified != 16L ? unspecified : defaults.h;
            long disabledInactiveTrackColor = unspecified != 16L ? unspecified : defaults.i;
            long disabledInactiveTickColor = unspecified == 16L ? defaults.j : unspecified;
            // R4 takes its ten colors in this order; swapping arguments would swap the slider
            // parts.
            R4 colors = new R4(thumbColor, activeTrackColor, activeTickColor, inactiveTrackColor, inactiveTickColor,
                    disabledThumbColor, disabledActiveTrackColor, disabledActiveTickColor, disabledInactiveTrackColor,
                    disabledInactiveTickColor);
            e0.n_2 themeRefs = e0.n_2.a;
            composer.R(1876902768);
            // The labels are built again when chartData, title or unit changes; | makes every
            // composer.f call run.
            boolean dataChanged = composer.f(chartData2);
            String title = this.title;
            boolean titleChanged = dataChanged | composer.f(title);
            String unit = this.unit;
            boolean labelsChanged = titleChanged | composer.f(unit);
            Object value = composer.G();
            T_2 empty = S.l_2.a;
            if (labelsChanged || value == empty) {
                ChartLabels labels = new ChartLabels(chartData2, title, unit);
                composer.b0(labels);
                value = labels;
            }
            F3.c_2 labelFormatter = (F3.c_2) value;
            composer.p(false);
            e0.q_2 semanticsModifier = I0.m_2.b(themeRefs, false, labelFormatter);
            composer.R(1876890853);
            F3.c_2 onSelect = this.onSelect;
            // The select handler is built again when onSelect or chartData changes; title and unit
            // play no part in it.
            boolean selectChanged = composer.f(onSelect) | composer.f(chartData2);
            Object value2 = composer.G();
            if (selectChanged || value2 == empty) {
                Fonts selectHandler = new Fonts(onSelect, 1, chartData2);
                composer.b0(selectHandler);
                value2 = selectHandler;
            }
            F3.c_2 selectFormatter = (F3.c_2) value2;
            composer.p(false);
            // The slider range is min to max exactly as the scale gives them.
            g5.b(this.barWidth, selectFormatter, semanticsModifier, false, range, steps2, null, colors, null, composer, 0);
        }
        return s3.y_2.a;
    }
}
