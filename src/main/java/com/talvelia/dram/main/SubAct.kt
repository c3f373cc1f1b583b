/*
 * Hosts a SubFragment in fm_container, copying the launching intent's VIDEO_TYPE extra into the
 * fragment's arguments and using 1 when the extra is absent.
 */
package com.talvelia.dram.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talvelia.dram.R

class SubAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_skill)
        val beginTransaction = supportFragmentManager.beginTransaction()
        val learnFragment = SubFragment()
        val bundle = Bundle()
        bundle.putInt(VIDEO_TYPE,intent.getIntExtra(VIDEO_TYPE,1))
        learnFragment.arguments = bundle
        beginTransaction.add(R.id.fm_container, learnFragment).commit()
    }
    companion object{
        /**
         * The same key is used for the intent extra and the fragment argument.
         */
        const val VIDEO_TYPE = "video_type"
    }
}
