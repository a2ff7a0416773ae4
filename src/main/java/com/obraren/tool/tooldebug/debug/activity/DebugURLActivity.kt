/*
 * Debug screen where a developer types or scans a URL, keeps the last one in preferences, and
 * opens it in CommonWebViewActivity when it starts with an accepted prefix. In onCreate the edit
 * field is filled from preferences. The confirm button and a successful scan both lead into
 * startWebActivity, which writes the URL back to the field and to preferences before checking it.
 * A scan launches CaptureActivity with request code 17, and its text comes back through
 * onActivityResult.
 */
package com.obraren.tool.tooldebug.debug.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.king.zxing.CaptureActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.xmbranch.app.StepCipher
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity
import com.obraren.tool.tooldebug.R
import com.obraren.tool.utils.PrefsUtils

class DebugURLActivity : AppCompatActivity() {
    private lateinit var editUrl: EditText
    private lateinit var tvHint: TextView
    /**
     * Reads the stored URL under an encoded key and defaults to empty, so the field starts blank
     * on first launch.
     */
    private fun getUrl(): String {
        return PrefsUtils.getString(StepCipher.encrypt(""), "")
    }

    private fun saveUrl(url: String) {
        PrefsUtils.putString(StepCipher.encrypt(""), url)
    }

    private fun startWebActivity(url: String) {
        editUrl.setText(url)
        saveUrl(url)
        // The URL was already saved above, so even a rejected entry reappears next time. Only URLs
        // starting with either encoded prefix open the web screen; anything else shows the hint
        // instead.
        if (url.startsWith(StepCipher.encrypt("")) || url.startsWith(StepCipher.encrypt(""))) {
            tvHint.visibility = View.GONE
            val intent = Intent(this@DebugURLActivity, CommonWebViewActivity::class.java)
            // The URL goes to the web screen as an extra under an encoded key.
            intent.putExtra(StepCipher.encrypt(""), url)
            startActivity(intent)
        } else {
            tvHint.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results for the scanner's request code are handled here; any other
        // result goes to the superclass.
        if (CAPTURE_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                val result = data.getStringExtra(StepCipher.encrypt(""))
                // An empty or missing scan result is ignored, so the field and stored URL stay
                // unchanged.
                if (!TextUtils.isEmpty(result)) {
                    if (result != null) {
                        startWebActivity(result)
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.huyi_activity_debug_url)
        editUrl = findViewById(R.id.edit_url)
        editUrl.setText(getUrl())
        tvHint = findViewById(R.id.tv_hint)
        findViewById<Button>(R.id.btn_qrcode).setOnClickListener {
            startActivityForResult(Intent(this@DebugURLActivity, CaptureActivity::class.java),
                CAPTURE_REQUEST_CODE)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            val s = editUrl.text.toString()
            // Trimmed so that stray leading whitespace does not fail the prefix check.
            startWebActivity(s.trim())
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(R.id.iv_exit).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    companion object {
        /**
         * Links the scanner launch in onCreate to its result in onActivityResult.
         */
        const val CAPTURE_REQUEST_CODE = 17
    }
}
