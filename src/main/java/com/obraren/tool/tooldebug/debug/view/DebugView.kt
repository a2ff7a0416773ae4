/*
 * Small floating badge that shows which API host is in use and opens the permission request flow
 * when tapped. The constructor inflates its layout, labels it with the current host and hides
 * itself unless debug settings are on. Clicks go through ViewClickHelper, which is released when
 * the view leaves the window. Because onInterceptTouchEvent returns true, touches are taken by
 * this view rather than its children.
 */
package com.obraren.tool.tooldebug.debug.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.xmbranch.app.StepCipher
import com.obraren.sceneadsdk.adcore.ad.view.ViewClickHelper
import com.obraren.tool.bucket.HostBucket
import com.obraren.tool.network.ApiUrl
import com.obraren.tool.tooldebug.R
import com.obraren.tool.tooldebug.debug.PermissionRequester
import com.obraren.tool.utils.DebugSettings

class DebugView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var clickHelper: ViewClickHelper? = null

    init {
        inflate(context, R.layout.huyi_debug_item, this)
        val textView = findViewById<TextView>(R.id.test_mode_switch)
        textView.animate().alpha(0.5f)
        textView.visibility = View.VISIBLE
        textView.text = currentHost
        // Visibility follows the debug flag as read once at construction, not later changes.
        visibility = if (DebugSettings.isDebug()) View.VISIBLE else View.GONE

        clickHelper = ViewClickHelper(this)
        clickHelper?.setOnClickListener { openDebugPanel(this) }
    }


    /**
     * Compares the host in use with the bucket's test and formal hosts. A match returns that
     * host's encoded label, and any other host gives an empty label.
     */
    private val currentHost: String
        get() {
            val host = ApiUrl.getHost(DebugSettings.isDebug())

            return if (HostBucket.getInstance().testHost == host) {
                StepCipher.encrypt("")
            } else if (HostBucket.getInstance().formalHost == host) {
                StepCipher.encrypt("")
            } else {
                ""
            }
        }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    fun release() {

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clickHelper?.release()
    }

    /**
     * Resolves the hosting activity from the view's context, which is the activity passed in by
     * DebugInitializer.
     */
    private fun openDebugPanel(debugView: DebugView) {
        val activity = ActivityUtils.getActivityByContext(debugView.context)
        PermissionRequester.requestPermissions(activity)
    }

}
