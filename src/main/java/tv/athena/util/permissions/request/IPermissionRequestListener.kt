/*
 * Receives permission names and their grant results, matched by index.
 */
package tv.athena.util.permissions.request

interface IPermissionRequestListener {
    fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray)
}
