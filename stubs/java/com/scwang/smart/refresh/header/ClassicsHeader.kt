// Stand-in for SmartRefreshLayout's classic header (refresh-header-classic is not served here): a
// plain header with no text or animation, so that the kernel alone can pull to refresh.
package com.scwang.smart.refresh.header

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class ClassicsHeader(context: Context, attrs: AttributeSet?) : SimpleComponent(context, attrs, 0), RefreshHeader
