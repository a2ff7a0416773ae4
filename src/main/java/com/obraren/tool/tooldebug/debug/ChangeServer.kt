/*
 * Builds a debug-menu page with two server switchers, one for the API server and one for the H5
 * server. Each switcher comes from DebugModelItemChangeFac and an ISettingChange callback object
 * that supplies titles, a summary of the current address, two choices (dev and release) taken from
 * BucketConfig, and the action for a pick. When a different address is picked, onChangeValue
 * stores it through ServerSetter, calls AppRestarter.restart() and then shows a toast.
 */
package com.obraren.tool.tooldebug.debug

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.xmbranch.app.StepCipher
import com.obraren.debugtools.model.DebugModel
import com.obraren.debugtools.model.subitem.DebugModelItem
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac
import com.obraren.debugtools.model.subitem.ExpandItem
import com.obraren.tool.bucket.BucketConfig
import com.obraren.tool.network.ApiUrl
import com.obraren.tool.utils.AppRestarter
import com.obraren.tool.utils.AppUtils
import unnamed.ServerSetter
import unnamed.ToastUtils

/**
 * <p>
 * 切换服务器开关
 *
 */
object ChangeServer {

    /**
     * The API server switcher is appended before the H5 one. The activity is captured by both
     * callback objects and used later in onChangeValue.
     */
    fun buildDebugModel(activity: Activity): DebugModel {

        return DebugModel
            .newDebugModel(activity, StepCipher.encrypt(""))
            .appendItem(getSwitchServer(activity))
            .appendItem(getSwitchH5Server(activity))
    }

    private fun getSwitchH5Server(activity: Activity): DebugModelItem<*> {
        return DebugModelItemChangeFac().create(object :
            DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String> {
            override fun showTitle(): String {
                return StepCipher.encrypt("")
            }

            override fun changePageTitle(): String {
                return StepCipher.encrypt("")
            }

            override fun defaultChange(): String {
                // The label is chosen by checking h5Dev() first and then h5Release(). If the
                // current address matches neither, no label is added and the text is just a
                // newline followed by the address. For example, when the address equals
                // h5Release(), the text is the release label, a newline, then that address.
                val sb = StringBuilder()
                val currentServer = ApiUrl.getH5Server(AppUtils.getContext())
                if (BucketConfig.get().h5Dev() == currentServer) {
                    sb.append(StepCipher.encrypt(""))
                } else if (BucketConfig.get().h5Release() == currentServer) {
                    sb.append(StepCipher.encrypt(""))
                }
                sb.append("\n").append(currentServer)
                return sb.toString()
            }

            override fun defaultValue(): MutableList<ExpandItem<String>> {
                // The dev entry comes first in the list and the release entry second. Each data()
                // reads BucketConfig when it is called, so the address is not fixed when the list
                // is built.
                return mutableListOf(
                    object : ExpandItem<String>() {
                        override fun showTitle(): String {
                            return StepCipher.encrypt("")
                        }

                        override fun data(): String? {
                            return BucketConfig.get().h5Dev()
                        }
                    },
                    object :
                        ExpandItem<String>() {
                        override fun showTitle(): String {
                            return StepCipher.encrypt("")
                        }

                        override fun data(): String? {
                            return BucketConfig.get().h5Release()
                        }
                    })
            }

            override fun onChangeValue(context: Context, value: ExpandItem<String>) {
                // data() is nullable. Kotlin's == treats a null selection as equal only when
                // ApiUrl.getH5Server(true) also returns null.
                val selectedServer = value.data()
                //相同地址，没有必要切换
                if (ApiUrl.getH5Server(true) == selectedServer) {
                    // Picking the address already in use returns here, so nothing is written, no
                    // restart is requested and no toast is shown.
                    return
                }
                // The new address is stored before AppRestarter.restart() is called. Swapping
                // these two lines would request the restart before the write.
                ServerSetter.setH5Server(activity, selectedServer)
                //重启app
                AppRestarter.restart()
                // The toast uses the activity captured in buildDebugModel, not the context
                // parameter, and is created after the restart call.
                ToastUtils.makeText(activity, StepCipher.encrypt(""), Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    /**
     * Mirrors getSwitchH5Server but uses ApiUrl.getServer, serverDev()/serverRelease() and
     * ServerSetter.setServer.
     */
    private fun getSwitchServer(activity: Activity): DebugModelItem<*> {
        return DebugModelItemChangeFac().create(object :
            DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String> {
            override fun showTitle(): String {
                return StepCipher.encrypt("")
            }

            override fun changePageTitle(): String {
                return StepCipher.encrypt("")
            }

            override fun defaultChange(): String {
                val sb = StringBuilder()
                val currentServer = ApiUrl.getServer(AppUtils.getContext())
                // The dev address is checked before the release address. If the current address
                // matches neither, only the newline and the address are returned.
                if (BucketConfig.get().serverDev() == currentServer) {
                    sb.append(StepCipher.encrypt(""))
                } else if (BucketConfig.get().serverRelease() == currentServer) {
                    sb.append(StepCipher.encrypt(""))
                }
                sb.append("\n").append(currentServer)
                return sb.toString()
            }

            override fun defaultValue(): MutableList<ExpandItem<String>> {
                return mutableListOf(
                    object : ExpandItem<String>() {
                        override fun showTitle(): String {
                            return StepCipher.encrypt("")
                        }

                        override fun data(): String? {
                            return BucketConfig.get().serverDev()
                        }
                    },
                    object :
                        ExpandItem<String>() {
                        override fun showTitle(): String {
                            return StepCipher.encrypt("")
                        }

                        override fun data(): String? {
                            return BucketConfig.get().serverRelease()
                        }
                    })
            }

            override fun onChangeValue(context: Context, value: ExpandItem<String>) {
                val selectedServer = value.data()
                //相同地址，没有必要切换
                if (ApiUrl.getServer(true) == selectedServer) {
                    // Picking the API server address already in use ends here, without a write,
                    // restart or toast.
                    return
                }
                ServerSetter.setServer(activity, selectedServer)
                //重启app
                AppRestarter.restart()
                ToastUtils.makeText(activity, StepCipher.encrypt(""), Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }
}
