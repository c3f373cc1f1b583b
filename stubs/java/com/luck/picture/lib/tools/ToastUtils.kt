// Stand-in for PictureSelector v2's ToastUtils (only v3 is served, under another package): a Toast.
package com.luck.picture.lib.tools

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun s(context: Context, s: String) {
        Toast.makeText(context.applicationContext, s, Toast.LENGTH_SHORT).show()
    }
}
