/*
 * Builds a debug page holding one button that opens AdCheckListActivity. createPage creates the
 * DebugModel and appends the item made by buildJumpToUrlItem, which keeps a reference to the given
 * activity.
 */
package com.obraren.tool.tooldebug.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.xmbranch.app.StepCipher
import com.obraren.debugtools.model.DebugModel
import com.obraren.debugtools.model.subitem.DebugModelItem
import com.obraren.debugtools.model.subitem.DebugModelItemButtonFac
import com.obraren.tool.tooldebug.debug.activity.AdCheckListActivity

object CreateAdCheckPage {

    private fun buildJumpToUrlItem(activity: Activity): DebugModelItem<*>{
        return DebugModelItemButtonFac().create(object : DebugModelItemButtonFac.MISettingButton(
            StepCipher.encrypt("")
        ) {
            override fun onClick(context: Context) {
                // The intent is built from the captured activity, not the click's context, so the
                // launch always starts from the activity passed to createPage.
                val intent = Intent(activity, AdCheckListActivity::class.java)
                activity.startActivity(intent)
            }
        })
    }

    fun createPage(activity: Activity): DebugModel {
        return DebugModel.newDebugModel(activity, StepCipher.encrypt(""))
            .appendItem(buildJumpToUrlItem(activity))
    }
}
