/*
 * Only one permission is defined, with code 1.
 */
package com.quaredex.basesdk.permit

/**
 * A permission the app asks for; value is its type in SettingCheckedEvent.
 */
enum class PermitValue(val value: Int) {
    USAGE(1)
}
