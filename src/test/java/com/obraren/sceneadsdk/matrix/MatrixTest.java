/*
 * Drives MatrixActivity, MatrixLauncher and MatrixProvider under Robolectric. A recording
 * LaunchListener writes each launch and provider call as text, so order and arguments can be
 * compared as one string. The tests cover three things: the activity passing an extra to the
 * listeners and to another app's provider, starting other packages only when their metadata allows
 * it, and the provider's answers to queries and inserts.
 */
package com.obraren.sceneadsdk.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest {
    /**
     * Filled by recorder in call order, for example "launch com.other.app com.other.app".
     */
    private final List<String> launches = new ArrayList<>();
    /**
     * Each test adds it to MatrixLauncher and removes it again, so the launcher is not left
     * holding this test's listener.
     */
    private final LaunchListener recorder = new LaunchListener() {
        @Override
        public void onLaunch(String packageName, String extraData) {
            launches.add("launch " + packageName + " " + extraData);
        }

        @Override
        public void onProviderLaunch(String packageName, String extraData) {
            launches.add("provider " + packageName + " " + extraData);
        }
    };

    @Test
    public void matrixActivityHandsTheLaunchOnAndFinishes() {
        // the extras' keys are hidden strings: with the stand-in both are "", so the last value is both
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatrixActivity.class).putExtra("", "com.other.app");
        // setup() runs the activity through create and resume, and by then it has finished itself.
        ActivityController<MatrixActivity> controller = Robolectric.buildActivity(MatrixActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());

        // The launch from onCreate still reaches a listener added afterwards, so MatrixLauncher
        // keeps it and delivers it on add.
        MatrixLauncher.addListener(recorder);
        MatrixLauncher.removeListener(recorder);
        assertEquals("[launch com.other.app com.other.app]", launches.toString());
        // the other app's provider is then told, under a URI whose hidden parts leave just the package
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(Uri.parse("com.other.app"), inserts.get(0).getUri());
        assertEquals("com.other.app", inserts.get(0).getContentValues().getAsString(""));
    }

    @Test
    public void startsAnotherPackageOnlyWhenItsMetaDataEnablesIt() {
        Application app = RuntimeEnvironment.getApplication();
        install("com.enabled.app", true);
        install("com.disabled.app", false);
        // A package the package manager does not know counts as disabled.
        assertFalse(MatrixLauncher.isPackageEnabled(app, "com.missing.app"));
        // A disabled package is refused, and no activity is started.
        assertFalse(MatrixLauncher.startActivity(app, "com.disabled.app", "x"));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(MatrixLauncher.startActivity(app, "com.enabled.app", "x"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.enabled.app", started.getComponent().getPackageName());
        // The start comes from the application context, so NEW_TASK is set on the intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void providerAnswersQueriesAndHandsInsertsToListeners() {
        Uri root = Uri.parse("content://com.quavafen.stepaward");
        // both matcher paths are hidden (""): no URI matches either code, so every query answers -1
        // with the (hidden) message
        try (Cursor matched = RuntimeEnvironment.getApplication().getContentResolver().query(root, null, null, null, null)) {
            // Even this query returns a one-row cursor whose first column is -1, not a null
            // cursor.
            assertTrue(matched.moveToFirst());
            assertEquals(-1, matched.getInt(0));
        }
        try (Cursor unmatched = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.quavafen.stepaward/other"), null, null, null, null)) {
            assertTrue(unmatched.moveToFirst());
            assertEquals(-1, unmatched.getInt(0));
            assertEquals("", unmatched.getString(1));
        }
        // checkProvider answers false for this app's own authority.
        assertFalse(MatrixLauncher.checkProvider(RuntimeEnvironment.getApplication(), "com.quavafen.stepaward"));

        MatrixLauncher.addListener(recorder);
        launches.clear();
        try {
            // An instance set up directly lets insert be called on it without going through a
            // resolver.
            MatrixProvider provider = Robolectric.setupContentProvider(MatrixProvider.class, "com.quavafen.stepaward");
            ContentValues values = new ContentValues();
            values.put("", "com.other.app");
            // Null values give a null result and reach no listener.
            assertNull(provider.insert(root, null));
            // no URI reaches the hidden (empty) insert path, so nothing is handed on
            assertNull(provider.insert(root, values));
            assertNull(provider.insert(Uri.parse("content://com.quavafen.stepaward/x"), values));
            // None of the three inserts reached the listener.
            assertEquals("[]", launches.toString());
        } finally {
            MatrixLauncher.removeListener(recorder);
        }
    }

    /**
     * Registers a fake installed package whose application metadata carries one boolean, the flag
     * MatrixLauncher's enabled check reads.
     */
    private static void install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("", enabled);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
