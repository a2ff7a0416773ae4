/*
 * NOTIFICATION is the only mode; CrashReporter posts a notification only when it is set.
 */
package com.obraren.tool.statistics.internal.crashreport;

/** How the user learns of a crash. */
public enum ReportingInteractionMode {
    NOTIFICATION
}
