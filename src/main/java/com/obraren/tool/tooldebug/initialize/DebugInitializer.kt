/*
 * App-startup initializer that, in debuggable builds, attaches a DebugView to the content area of
 * each resumed activity and removes one on pause. Activities whose string form contains any name
 * from InterceptConfig are skipped on both resume and pause, so adds and removes stay paired.
 * Views are held in a deque: resume appends at the tail and pause takes from the head. All views
 * share one layout params object that places the badge 200 pixels below the top.
 */
package com.obraren.tool.tooldebug.initialize

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import androidx.startup.Initializer

import com.obraren.tool.tooldebug.debug.view.DebugView
import com.obraren.tool.utils.AppUtils

import java.util.Deque
import java.util.LinkedList

import unnamed.InterceptConfig

class DebugInitializer : Initializer<Unit> {
    private val deque: Deque<DebugView> = LinkedList()
    private val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    /**
     * Substring match, so one entry covers every activity whose string contains it. The first hit
     * returns true, and an empty config returns false.
     */
    private fun isIntercept(activityName: String): Boolean {
        for (interceptActivity in InterceptConfig.interceptActivities()) {
            if (activityName.contains(interceptActivity)) {
                return true
            }
        }
        return false
    }


    init {
        layoutParams.topMargin = 200
    }

    override fun create(context: Context) {
        // Callbacks are registered only for debuggable apps; otherwise the initializer does
        // nothing.
        if (AppUtils.isDebuggable(context)) {
            val app = context.applicationContext
            (app as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

                }

                override fun onActivityStarted(activity: Activity) {
                }

                override fun onActivityResumed(activity: Activity) {
                    val intercept = isIntercept(activity.toString())
                    if (!intercept) {
                        // The activity's content frame, so the badge is drawn over the activity's
                        // own layout.
                        val decorView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
                        // A new view is made on every resume with the activity as its context.
                        val debugView = DebugView(activity)
                        deque.offer(debugView)
                        decorView.addView(debugView, layoutParams)
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                    val intercept = isIntercept(activity.toString())
                    if (!intercept) {
                        // Guards against a pause with nothing queued, in which case nothing is
                        // removed.
                        if (deque.peek() != null) {
                            val debugView = deque.poll()
                            // Removing the view detaches it from the window, which releases its
                            // click helper.
                            val parent = debugView?.parent
                            (parent as ViewGroup).removeView(debugView)
                        }
                    }
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }

            })
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // No dependencies on other libraries.
        return emptyList()
    }
}
