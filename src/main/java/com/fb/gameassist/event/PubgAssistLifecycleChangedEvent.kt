package com.fb.gameassist.event

/**
 * Posted by the PUBG assist as it starts, resumes and pauses; MainApplication counts play time
 * from it.
 */
data class PubgAssistLifecycleChangedEvent(val lifecycle: GameLifecycle)
