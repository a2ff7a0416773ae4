/*
 * Builds a debug page of copyable entries showing app and device values: channel, a cached config
 * value, version code, device ID and the ad SDK's OAID. All values are read once when createPage
 * runs and are not refreshed by this code, so the page shows a snapshot.
 */
package com.obraren.tool.tooldebug.debug

import android.app.Activity
import com.xmbranch.app.StepCipher
import com.obraren.debugtools.model.DebugModel
import com.obraren.debugtools.model.subitem.DebugModelItem
import com.obraren.debugtools.model.subitem.DebugModelItemCopyFac
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.tool.utils.AppUtils
import com.obraren.tool.utils.DeviceUtils
import unnamed.ChannelHelper
import unnamed.AppConfig
import unnamed.DeviceIdUtils

/**
 * 基础信息展示信息构造
 */
object InformationDisplay {

    /**
     * Pairs a value with its label in a copy item. The value comes first and the label second,
     * matching the DebugModelItemCopy argument order.
     */
    private fun buildCopyItem(value: String, name: String): DebugModelItem<*> {
        return DebugModelItemCopyFac()
            .create(DebugModelItemCopy(value, name))
    }

    fun createPage(activity: Activity): DebugModel {
        return DebugModel.newDebugModel(activity, StepCipher.encrypt(""))
            .appendItem(buildCopyItem(ChannelHelper.getChannel(activity), StepCipher.encrypt("")))
            .appendItem(buildCopyItem(AppConfig.getCachedValue(), StepCipher.encrypt("")))
            .appendItem(buildCopyItem(
                AppUtils.getVersionCode(activity, activity.packageName).toString(),
                StepCipher.encrypt("")))
            .appendItem(buildCopyItem(
                DeviceIdUtils.getDeviceId(
                    activity
                ), StepCipher.encrypt(if (DeviceUtils.getDeviceId(activity) == DeviceIdUtils.getDeviceId(activity)) "" else "")))
            .appendItem(buildCopyItem(
                SceneAdSdk.getMdidInfo().oaid,
                StepCipher.encrypt("")
            ))
            .appendItem(buildCopyItem(
                "",
                StepCipher.encrypt("")))
    }
}
