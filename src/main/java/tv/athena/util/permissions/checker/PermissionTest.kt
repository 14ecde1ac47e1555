package tv.athena.util.permissions.checker

/**
 * A probe that touches what a permission guards, to see whether the permission really works.
 */
internal interface PermissionTest {
    /**
     * Throws, or answers false, when the permission doesn't work.
     */
    fun test(): Boolean
}
