/*
 * Stores one granted and one denied callback per request; the setters return the request for
 * chaining and replace any earlier action, and the getters return null until an action is set.
 */
package tv.athena.util.permissions.request

import android.support.v4.app.FragmentActivity
import tv.athena.util.permissions.helper.Action

/**
 * Holds the actions run when a request's permissions are granted or denied.
 */
abstract class BasePermissionRequest<T>(protected val activity: FragmentActivity) {
    private var grantedAction: Action<T>? = null
    private var deniedAction: Action<List<String>>? = null

    fun onGranted(action: Action<T>): BasePermissionRequest<T> = apply { grantedAction = action }

    fun onDenied(action: Action<List<String>>): BasePermissionRequest<T> = apply { deniedAction = action }

    fun successAction(): Action<T>? = grantedAction

    fun failAction(): Action<List<String>>? = deniedAction
}
