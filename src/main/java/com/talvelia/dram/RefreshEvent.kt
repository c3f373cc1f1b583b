package com.talvelia.dram

/**
 * Posted on EventBus when the cached image list has changed and should be reloaded.
 */
class RefreshEvent
