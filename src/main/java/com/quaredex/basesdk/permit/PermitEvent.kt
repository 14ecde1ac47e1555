/*
 * The outcomes a permission request can end with: granted, or timed out.
 */
package com.quaredex.basesdk.permit

enum class PermitEvent {
    GRANT, TIMEOUT
}
