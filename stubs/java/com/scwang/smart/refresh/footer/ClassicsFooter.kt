// Stand-in for SmartRefreshLayout's classic footer (refresh-footer-classic is not served here): a
// plain footer with no text or animation; the kernel fires load more only once a footer is set.
package com.scwang.smart.refresh.footer

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class ClassicsFooter(context: Context, attrs: AttributeSet?) : SimpleComponent(context, attrs, 0), RefreshFooter
