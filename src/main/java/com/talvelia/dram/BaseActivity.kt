/*
 * Gives subclasses one call, initTopBar, that sets up the shared top bar. It must run after
 * setContentView, since it looks up top_bar in the layout that is already inflated.
 */
package com.talvelia.dram

import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * Base of the app's own screens.
 */
open class BaseActivity : AppCompatActivity() {

    /** Titles the screen's top_bar and gives it a back button that closes the screen. */
    protected fun initTopBar(title: String?) {
        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().apply {
            setImageResource(R.drawable.back)
            setOnClickListener {
                finish()
            }
        }
    }
}
