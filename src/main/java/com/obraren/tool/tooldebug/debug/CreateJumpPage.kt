/*
 * Builds a debug page with two navigation buttons. One launches an activity looked up by class
 * name at click time, and the other opens DebugURLActivity. Both launches start from the activity
 * passed to createPage rather than from the click context.
 */
package com.obraren.tool.tooldebug.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.xmbranch.app.StepCipher
import com.obraren.debugtools.model.DebugModel
import com.obraren.debugtools.model.subitem.DebugModelItem
import com.obraren.debugtools.model.subitem.DebugModelItemButtonFac
import com.obraren.tool.tooldebug.debug.activity.DebugURLActivity
import unnamed.ToastUtils

object CreateJumpPage {

    private fun buildJumpToSongItem(activity: Activity): DebugModelItem<*>{
        return DebugModelItemButtonFac().create(object : DebugModelItemButtonFac.MISettingButton(
            StepCipher.encrypt("")
        ) {
            override fun onClick(context: Context) {
                // The class is resolved by reflection only when tapped, so the page builds even if
                // that class is absent. ClassNotFoundException is caught and reported with a toast
                // instead of crashing.
                try {
                    val activityClass = Class.forName(StepCipher.encrypt(""))
                    val intent = Intent(activity, activityClass)
                    activity.startActivity(intent)
                } catch (e: ClassNotFoundException) {
                    ToastUtils.makeText(
                        context,
                        StepCipher.encrypt(""),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * 打开h5的url
     */
    private fun buildJumpToUrlItem(activity: Activity): DebugModelItem<*>{
        return DebugModelItemButtonFac().create(object : DebugModelItemButtonFac.MISettingButton(
            StepCipher.encrypt("")
        ) {
            override fun onClick(context: Context) {
                activity.startActivity(Intent(activity, DebugURLActivity::class.java))
            }
        })
    }

    /**
     * Items appear in the order appended: the class-name launch first, then the URL page.
     */
    fun createPage(activity: Activity): DebugModel {
        return DebugModel.newDebugModel(activity, StepCipher.encrypt(""))
            .appendItem(buildJumpToSongItem(activity))
            .appendItem(buildJumpToUrlItem(activity))
    }
}
