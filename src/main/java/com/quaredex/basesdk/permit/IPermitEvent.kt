/*
 * A callback that reports which PermitEvent ended the request for a given PermitValue.
 */
package com.quaredex.basesdk.permit

/**
 * Told how a permission request ended.
 */
interface IPermitEvent {
    fun onPermitEvent(event: PermitEvent, permit: PermitValue)
}
