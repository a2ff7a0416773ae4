package com.quavafen.stepaward.module.main.dialog;

/** Told what a main-page dialog ended with. */
public interface LaunchListener {
    /** The user chose to go to the offered page. */
    void onLaunch();

    /** The dialog closed; whether cancel was chosen. */
    void onDismiss(boolean cancelled);
}
