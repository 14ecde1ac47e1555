/*
 * The three stages of a game's assist that lifecycle events report.
 */
package com.fb.gameassist.event

enum class GameLifecycle {
    STARTED, PAUSED, RESUMED
}
