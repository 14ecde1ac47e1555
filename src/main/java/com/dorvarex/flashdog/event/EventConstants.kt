/*
 * Declares an empty singleton object in the event package with no members.
 */
package com.dorvarex.flashdog.event

object EventConstants
