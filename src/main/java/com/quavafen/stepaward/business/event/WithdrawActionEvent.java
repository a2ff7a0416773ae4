/*
 * Immutable event holding an int action type set at construction; the class gives the numbers no
 * meaning.
 */
package com.quavafen.stepaward.business.event;

/** The user asked to go on to a withdrawal (the action's type). */
public class WithdrawActionEvent {
    private final int type;

    public WithdrawActionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
