/*
 * Immutable event carrying a step count fixed at construction.
 */
package com.quavafen.stepaward.business.event;

/** Today's step count changed. */
public class StepCountEvent {
    private final int steps;

    public StepCountEvent(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }
}
