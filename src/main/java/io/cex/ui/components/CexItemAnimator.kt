package io.cex.ui.components

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator for the order book lists; callers set the durations.
 */
open class CexItemAnimator : DefaultItemAnimator()
