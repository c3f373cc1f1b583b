/*
 * On submit, sends the trimmed feedback text as plain text through the system share chooser, then
 * closes the screen.
 */
package com.talvelia.dram

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

/**
 * Takes the user's feedback and hands it on to a mail or chat app of their choice.
 */
class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_feedback)

        initTopBar("意见反馈")

        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            // Whitespace-only input counts as empty because the text is trimmed first, so the user
            // gets a toast and the screen stays open.
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(Intent.createChooser(sendIntent, "意见反馈"))
            // finish runs right after the chooser starts, so the screen closes whether or not an
            // app is picked.
            finish()
        }
    }
}
