/*
 * Builds a debug page with three editable entries, for tail number, device ID and APK channel, for
 * the given Activity. The tail-number and device-ID entries save through writeInfoFile, which
 * keeps one line per product ID in a single file under external storage and rewrites the whole
 * file on each change. After a successful write, those entries call InfoRefresher.refresh and show
 * a toast. The channel entry skips that file and stores its value through AppSettings.setChannel.
 * getDebugModel is the only public entry point and appends the entries in a fixed order.
 */
package com.obraren.tool.tooldebug.debug

import android.app.Activity
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.widget.Toast
import com.xmbranch.app.StepCipher
import com.obraren.debugtools.model.DebugModel
import com.obraren.debugtools.model.subitem.DebugModelItem
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac
import com.obraren.debugtools.model.subitem.ExpandItem
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.tool.utils.InfoRefresher
import unnamed.AppSettings
import unnamed.ChannelHelper
import unnamed.DeviceIdUtils
import unnamed.ToastUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException

/**
 * 信息编辑
 */
object InformationEdit {

    /**
     * 将当前产品 ID 的信息写入文件，替换该产品原有的行；写入失败时返回 false
     */
    private fun writeInfoFile(info: String?): Boolean {
        // A null or empty input, or an input equal to the StepCipher.encrypt value, becomes an
        // empty string, so this product's line is written with nothing after its key.
        var content = info
        if (TextUtils.isEmpty(content)
            || StepCipher.encrypt("") == content
        ) {
            content = ""
        }
        // The path is the external storage root with a StepCipher.encrypt suffix, so every product
        // ID shares this one file.
        val path = Environment.getExternalStorageDirectory().path + StepCipher.encrypt("")
        val userFile = File(path)
        // A failed createNewFile is ignored: FileReader then throws, the catch below swallows it,
        // and the buffer starts empty.
        if (!userFile.exists()) {
            userFile.parentFile.mkdirs()
            try {
                userFile.createNewFile()
            } catch (e: IOException) {
            }
        }
        val buffer = StringBuffer()
        try {
            var data: String?
            BufferedReader(FileReader(userFile)).use { bufferedReader ->
                while (bufferedReader.readLine(
                        ).also { data = it } != null
                ) {
                    //获取产品 ID
                    val prdid: String = SceneAdSdk.getPrdid()
                    // Lines that begin with the current product ID plus the StepCipher.encrypt
                    // suffix are dropped, so each write replaces that product's entry instead of
                    // adding a second one. Every other line is kept with its newline restored; for
                    // example, from lines A and B, where B belongs to this product, the result is
                    // A and then the new entry.
                    if (!data!!.startsWith(prdid + StepCipher.encrypt(""))) {
                        buffer.append(data)
                        buffer.append("\n")
                    }
                }
            }
        } catch (e: Exception) {
        }
        // The new entry goes last without a trailing newline, and readLine reads it back the same
        // way on the next call.
        buffer.append(
            (SceneAdSdk.getPrdid() + StepCipher.encrypt("")
                    + content)
        )
        try {
            // FileWriter with append false truncates the file, so the buffer must already hold
            // every line that is to be kept.
            BufferedWriter(FileWriter(userFile, false)).use { bufferedWriter ->
                bufferedWriter.write(buffer.toString())
                bufferedWriter.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a failed write returns false; read failures are swallowed and still lead to a
            // rewrite.
            return false
        }
        return true
    }

    private fun changeApkChannel(activity: Activity): DebugModelItem<*> {
        return DebugModelItemEditFac()
            .create(object :
                DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit {
                override fun showTitle() : String {
                    return StepCipher.encrypt("")
                }

                override fun editDialogTitleShow() : String {
                    return StepCipher.encrypt("")
                }

                override fun defaultValue(): String {
                    // The editor's current value is the channel that ChannelHelper reports for
                    // this Activity.
                    return ChannelHelper.getChannel(activity)
                }

                override fun onChangeValue(context: Context, value: String) : Boolean {
                    // Empty input is rejected with false and nothing is stored.
                    if (!TextUtils.isEmpty(value)) {
                        // Entering the StepCipher.encrypt value stores an empty channel instead of
                        // that text; any other non-empty value is stored as typed.
                        val channelApplication = StepCipher.encrypt("")
                        AppSettings.setChannel(
                            context,
                            if (channelApplication == value)
                                ""
                            else
                                value)
                        ToastUtils.show(
                            context,
                            StepCipher.encrypt(""))
                        return true
                    }
                    return false
                }

                override fun rightButtonShow(): String {
                    return StepCipher.encrypt("")
                }

            })
    }

    private fun changeDeviceId(activity: Activity): DebugModelItem<*> {
        // The device ID is read once, when this entry is built, and passed to JumpTestISettingEdit
        // as its initial value.
        val deviceId = DeviceIdUtils.getDeviceId(
            activity)
        return DebugModelItemEditFac.create(
            object : DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(
                deviceId,
                StepCipher.encrypt(""),
                StepCipher.encrypt(""),
                StepCipher.encrypt("")) {
            override fun onChangeValue(context: Context, value: String) : Boolean {
                // The value becomes this product's line in the info file; refresh and toast run
                // only after a successful write.
                if (!writeInfoFile(value)) return false
                InfoRefresher.refresh()
                ToastUtils.makeText(
                    activity,
                    StepCipher.encrypt(""),
                    Toast.LENGTH_SHORT)
                    .show()
                return false
            }
        })
    }

    /**
     * 如果tail==0，则设置为空
     */
    private fun changeTailNumber(activity: Activity): DebugModelItem<*> {
        val tailNumberSetting = object : DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<Int> {
            override fun showTitle() : String {
                return StepCipher.encrypt("")
            }

            // The three choices carry data 0, 1 and 2, and onChangeValue branches on these
            // numbers, not on their titles.
            override fun defaultValue(): MutableList<ExpandItem<Int>> {
                var item0 = object : ExpandItem<Int>() {
                    override fun showTitle() : String {
                        return StepCipher.encrypt("")
                    }

                    override fun data(): Int {
                        return 0
                    }
                }
                var item1 = object : ExpandItem<Int>() {
                    override fun showTitle() : String {
                        return StepCipher.encrypt("")
                    }

                    override fun data(): Int {
                        return 1
                    }
                }
                var item2 = object : ExpandItem<Int>() {
                    override fun showTitle() : String {
                        return StepCipher.encrypt("")
                    }

                    override fun data(): Int {
                        return 2
                    }
                }
                return mutableListOf(item0, item1, item2)
            }

            override fun onChangeValue(context: Context, value: ExpandItem<Int>) {
                // Choices 1 and 2 each write AppSettings.getTailPrefix followed by a
                // StepCipher.encrypt suffix. Data outside 0..2 leaves the file alone but counts as
                // written, so refresh and toast still run.
                val written = when (value.data()) {
                    0 -> {
                        writeInfoFile("")
                    }
                    1 -> {
                        writeInfoFile(AppSettings.getTailPrefix() + StepCipher.encrypt(""))
                    }
                    2 -> {
                        writeInfoFile(AppSettings.getTailPrefix() + StepCipher.encrypt(""))
                    }
                    else -> true
                }
                // A failed write returns here, before the refresh and the toast.
                if (!written) return
                InfoRefresher.refresh()
                ToastUtils.makeText(
                    activity,
                    StepCipher.encrypt(""),
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun changePageTitle(): String {
                return StepCipher.encrypt("")
            }

            override fun defaultChange(): String {
                return StepCipher.encrypt("")
            }

        }
        return DebugModelItemChangeFac()
            .create(tailNumberSetting)
    }

    /**
     * Each call builds new entries, so the device ID shown is the one read during this call.
     */
    fun getDebugModel(activity: Activity) : DebugModel {
        return DebugModel.newDebugModel(
            activity,
            StepCipher.encrypt(""))
            .appendItem(changeTailNumber(activity))
            .appendItem(changeDeviceId(activity))
            .appendItem(changeApkChannel(activity))
    }

}
