package tv.athena.share.api

/**
 * The apps the share service has a back-end for.
 */
enum class ShareProduct { FACEBOOK, MESSENGER, INSTAGRAM, LINE }
