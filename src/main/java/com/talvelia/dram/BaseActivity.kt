package com.talvelia.dram

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's own screens that need nothing more than AppCompat.
 */
open class BaseActivity : AppCompatActivity()
