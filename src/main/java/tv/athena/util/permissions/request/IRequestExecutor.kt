package tv.athena.util.permissions.request

/**
 * A permission request that can be run.
 */
interface IRequestExecutor
