/*
 * A contract for showing an overlay window and taking it away.
 */
package com.fb.gameassist.interfaces

/**
 * Something that puts an overlay window on the screen and takes it away.
 */
interface IFloatingViewController {
    fun show()

    fun remove()
}
