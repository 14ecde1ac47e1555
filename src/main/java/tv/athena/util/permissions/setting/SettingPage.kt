/*
 * Declares an empty marker interface with no members to implement.
 */
package tv.athena.util.permissions.setting

interface SettingPage {
}
