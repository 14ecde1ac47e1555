/*
 * Contract for building an IGameAssist instance from its class.
 */
package com.fb.gameassist.factory

import com.fb.gameassist.interfaces.IGameAssist

interface IGameAssistFactory {
    @Throws(RuntimeException::class)
    fun <T : IGameAssist> create(clazz: Class<T>): T
}
