/*
 * Declares a generic single-method callback that receives one value of type T.
 */
package tv.athena.util.permissions.helper

interface Action<T> {
    fun onAction(data: T)
}
