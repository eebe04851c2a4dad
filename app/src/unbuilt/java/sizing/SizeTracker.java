/*
 * Keeps a start and an end value as int states and passes every new start value to a ValueTracker
 * whose two thresholds depend on the mode. The constructor builds all three final parts once, and
 * update writes through them. update checks the start value before it changes anything, so a
 * rejected call leaves start, end and tracker as they were.
 */
package sizing;

import state.IntState;
import state.States;

import tracking.ValueTracker;

/**
 * Holds a start and an end value. The mode picks the thresholds of the tracker
 * that follows the start value.
 */
public final class SizeTracker {
    public boolean changed;
    public Object payload;
    public final int mode;
    public final IntState start;
    public final IntState end;
    public final ValueTracker tracker;

    public SizeTracker(int initialStart, int initialEnd, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                start = States.intStateOf(initialStart);
                end = States.intStateOf(initialEnd);
                // Mode 1 gives the tracker thresholds 90 and 200; every other mode, including 0,
                // gives 30 and 100.
                tracker = new ValueTracker(initialStart, 90, 200);
                return;
            default:
                start = States.intStateOf(initialStart);
                end = States.intStateOf(initialEnd);
                tracker = new ValueTracker(initialStart, 30, 100);
                return;
        }
    }

    /**
     * Stores the new start and end values and feeds the start value to the tracker.
     */
    public final void update(int value, int end) {
        switch (mode) {
            case 0:
                // The int is widened to float for the test: -1 fails and throws, while 0 passes.
                if (!(value >= 0.0F)) {
                    throw new IllegalArgumentException("Index should be non-negative (" + value + ")");
                }
                // Start is stored and fed to the tracker before the end value is written.
                start.setValue(value);
                tracker.update(value);
                this.end.setValue(end);
                return;
            default:
                if (!(value >= 0.0F)) {
                    throw new IllegalArgumentException("Index should be non-negative (" + value + ")");
                }
                start.setValue(value);
                tracker.update(value);
                this.end.setValue(end);
                return;
        }
    }
}
