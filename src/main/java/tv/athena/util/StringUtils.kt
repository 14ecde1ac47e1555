/*
 * Null-tolerant checks: null counts as empty, and equal treats two nulls as equal.
 */
package tv.athena.util

object StringUtils {

    @JvmStatic
    fun isEmpty(str: String?): Boolean = str == null || str.isEmpty()

    @JvmStatic
    fun isEmpty(array: Array<out Any?>?): Boolean = array == null || array.isEmpty()

    @JvmStatic
    fun equal(str1: String?, str2: String?): Boolean = str1 == str2
}
