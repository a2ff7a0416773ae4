/*
 * Requests one permission through PermissionUtils and, once it is granted, builds and shows the
 * debug tool window. The window holds a fixed list of pages plus one optional page loaded by
 * reflection. The rationale callback always continues the request, so the user is prompted again
 * instead of being given an explanation; denial only shows a toast. The class and method names for
 * the reflective page come from ConfigReader, and any failure there is logged and leaves that page
 * out.
 */
package com.obraren.tool.tooldebug.debug

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.xmbranch.app.StepCipher
import com.obraren.debugtools.DebugTools
import com.obraren.debugtools.model.DebugModel
import com.obraren.sceneadsdk.debug.CheckShowDebug
import unnamed.ConfigReader
import unnamed.ToastUtils

/**
 * 权限请求器
 *
 */
object PermissionRequester {

    /**
     * 重试权限申请
     */
    private fun retryRationale(
        activity: UtilsTransActivity,
        request: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {
        // again(true) continues the pending request instead of cancelling it.
        request.again(true)
    }

    /**
     * 请求权限，如果权限已经授予，则直接创建 DebugModel
     */
    fun requestPermissions(activity: Activity) {
        PermissionUtils.permission(StepCipher.encrypt(""))
            .rationale(object : PermissionUtils.OnRationaleListener {
                override fun rationale(
                    activity: UtilsTransActivity,
                    shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
                ) {
                    retryRationale(activity, shouldRequest)
                }
            })
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    // When the class name is missing, reflection is skipped. A missing method name
                    // becomes empty, which getDeclaredMethod cannot match, so the lookup throws
                    // into the catch below.
                    val debugModelClassName =
                        ConfigReader.read(activity, StepCipher.encrypt(""))
                    var methodName = ConfigReader.read(activity, StepCipher.encrypt(""))
                    if (methodName == null) {
                        methodName = ""
                    }
                    var extraDebugModel: DebugModel? = null
                    if (debugModelClassName != null) {
                        try {
                            val klass = Class.forName(debugModelClassName)
                            // The class needs an accessible no-argument constructor and an
                            // accessible declared method that takes exactly one Activity and
                            // returns a non-null DebugModel. Any other outcome throws, and the
                            // catch logs it with both names and the message.
                            val method = klass.getDeclaredMethod(methodName, Activity::class.java)
                            extraDebugModel = method.invoke(klass.newInstance(), activity) as DebugModel
                        } catch (e: Exception) {
                            LogUtils.d(StepCipher.encrypt(""),
                                StepCipher.encrypt("") + debugModelClassName +
                                        StepCipher.encrypt("") + methodName + StepCipher.encrypt("") + e.message)
                        }
                    }

                    // The built-in pages are added in a fixed order, and the reflective page, if
                    // any, is added after them.
                    val debugBuilder = DebugTools.create(activity.applicationContext)
                    debugBuilder
                        .addModel(ChangeServer.buildDebugModel(activity))
                        .addModel(InformationDisplay.createPage(activity))
                        .addModel(InformationEdit.getDebugModel(activity))
                        .addModel(CreateJumpPage.createPage(activity))
                        .addModel(CreateJumpAd.createPage(activity))
                        .addModel(DebugCreateRoute().getDebugModel(activity))
                        .addModel(CreateAdCheckPage.createPage(activity))
                        .addModel(DebugModel.newDebugModel(activity,
                            StepCipher.encrypt("")) {
                            CheckShowDebug(activity).showDebug()
                        })
                    if (extraDebugModel != null) {
                        debugBuilder.addModel(extraDebugModel)
                    }
                    // show is called only after every model, including the optional one, has been
                    // added.
                    debugBuilder.show()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String> ,
                    permissionsDenied: MutableList<String>
                ) {
                    // Permanent and ordinary denials get the same toast, and no retry is made.
                    ToastUtils.show(
                        activity,
                        StepCipher.encrypt(""))
                }

            })
            .theme(ScreenUtils::setFullScreen)
            .request()
    }

}
