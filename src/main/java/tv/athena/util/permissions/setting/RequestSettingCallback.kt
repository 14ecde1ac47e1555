/*
 * Declares a single no-argument callback method, onFromSettingReturn, for implementers to handle.
 */
package tv.athena.util.permissions.setting

interface RequestSettingCallback {
    fun onFromSettingReturn()
}
