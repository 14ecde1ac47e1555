package com.fb.gameassist.model

/**
 * The part of a ViewParams that an offset rule may move: x shifts by offset * offsetFactor.
 */
class ViewProperty(var x: Int, val offset: Int, val offsetFactor: Int = 1)
