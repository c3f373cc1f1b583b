package com.talvelia.dram

import android.os.Bundle
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * The app's name and version, read from its package.
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_about)

        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().apply {
            setImageResource(R.drawable.back)
            setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.tv_app_name).text = applicationInfo.loadLabel(packageManager)
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.tv_version).text = "版本 $versionName"
    }
}
