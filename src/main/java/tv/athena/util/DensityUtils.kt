/*
 * Converts dp to whole pixels by truncating: 1.3dp at density 1.5 is 1.95, which gives 1.
 */
package tv.athena.util

import android.content.Context
import android.util.TypedValue

object DensityUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
