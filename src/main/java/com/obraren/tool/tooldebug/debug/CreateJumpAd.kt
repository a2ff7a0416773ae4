/*
 * Builds a debug page with two ad test entries: an edit field that loads and shows an ad for
 * whatever position ID is typed in, and a button that does the same for a fixed position. Each
 * action creates a fresh SceneAdRequest and AdWorker, attaches a listener, then calls load. The ad
 * is shown only from onAdLoaded. The entries appear on the page in the order of the appendItem
 * calls in createPage: edit field first, then button.
 */
package com.obraren.tool.tooldebug.debug

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.xmbranch.app.StepCipher
import com.obraren.debugtools.model.DebugModel
import com.obraren.debugtools.model.subitem.DebugModelItem
import com.obraren.debugtools.model.subitem.DebugModelItemButtonFac
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import unnamed.ToastUtils

object CreateJumpAd {

    private fun buildAd365Item(activity: Activity): DebugModelItem<*> {
        return DebugModelItemButtonFac().create(object: DebugModelItemButtonFac.MISettingButton(
            StepCipher.encrypt("")
        ) {
            override fun onClick(context: Context) {
                val request = SceneAdRequest(StepCipher.encrypt(""))
                val ad = AdWorker(activity, request)
                // The listener is attached before load() is called, and show() is reached only
                // through onAdLoaded, after loading has succeeded.
                ad.setAdListener(object : SimpleAdListener(){
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        ad.show(activity)
                    }
                })
                ad.load()
            }
        })
    }

    private fun buildJumpRewardAdItem(activity: Activity): DebugModelItem<*> {
        return DebugModelItemEditFac.create(object: DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(
            StepCipher.encrypt(""),
            StepCipher.encrypt(""), StepCipher.encrypt(""),
            StepCipher.encrypt("")
        ) {
            // For an empty ID this only shows a toast and returns false, without creating any
            // request. Otherwise it starts a load and returns true at once, before the ad has
            // loaded. So the result reports only that the input was accepted, not that an ad
            // appeared.
            override fun onChangeValue(context: Context, positionID: String): Boolean {
                if (TextUtils.isEmpty(positionID)) {
                    ToastUtils.makeText(context, StepCipher.encrypt(""), Toast.LENGTH_SHORT).show()
                    return false
                }

                val request = SceneAdRequest(positionID)
                val ad = AdWorker(activity, request)
                ToastUtils.makeText(activity, StepCipher.encrypt(""), Toast.LENGTH_SHORT).show()
                ad.setAdListener(object : SimpleAdListener() {
                    // The failure text from the SDK is shown to the user as it is.
                    override fun onAdFailed(s: String) {
                        super.onAdFailed(s)
                        ToastUtils.makeText(activity, s, Toast.LENGTH_SHORT).show()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        ToastUtils.makeText(activity, StepCipher.encrypt(""), Toast.LENGTH_SHORT).show()
                        ad.show(activity)
                    }
                })
                ad.load()
                return true
            }

            // Supplies the text the edit field starts with.
            override fun defaultValue(): String {
                return StepCipher.encrypt("")
            }
        })
    }


    fun createPage(activity: Activity): DebugModel {
        return DebugModel.newDebugModel(activity, StepCipher.encrypt(""))
            .appendItem(buildJumpRewardAdItem(activity))
            .appendItem(buildAd365Item(activity))
    }
}
