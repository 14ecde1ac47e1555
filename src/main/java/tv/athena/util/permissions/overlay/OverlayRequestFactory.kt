/*
 * Declares a singleton object that has no members.
 */
package tv.athena.util.permissions.overlay

object OverlayRequestFactory {
}
