package io.cex.cex.ui.io.withdrawal.alerts
