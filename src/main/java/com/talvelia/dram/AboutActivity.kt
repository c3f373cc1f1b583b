/*
 * Fills the about screen with the app's label and its version name, both read at run time from the
 * package manager, under a top bar whose back button closes it.
 */
package com.talvelia.dram

import android.os.Bundle
import android.widget.TextView

/**
 * The app's name and version, read from its package.
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_about)

        initTopBar("关于我们")

        findViewById<TextView>(R.id.tv_app_name).text = applicationInfo.loadLabel(packageManager)
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.tv_version).text = "版本 $versionName"
    }
}
