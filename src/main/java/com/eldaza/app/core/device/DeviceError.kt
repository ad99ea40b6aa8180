/*
 * Failure categories for device operations, separate from the exception types behind them.
 */
package com.eldaza.app.core.device

enum class DeviceError {
    Network,
    Session,
    Denied,
    Validation,
    Unconfigured,
    Unknown,
}
