/*
 * Builds IGameAssist objects by reflection, giving AbsGameAssist subclasses the application
 * context held by one shared factory. Callers get the factory through getInstance and then call
 * create with the class to build. Every reflection failure reaches the caller as a
 * RuntimeException that carries the original cause.
 */
package com.fb.gameassist.factory

import android.annotation.SuppressLint
import android.content.Context
import com.fb.gameassist.interfaces.AbsGameAssist
import com.fb.gameassist.interfaces.IGameAssist
import java.lang.reflect.InvocationTargetException

/**
 * Des: simple factory with GameAssistant ability
 */
class GameAssistFactory private constructor(private val context: Context) : IGameAssistFactory {

    @Throws(RuntimeException::class)
    override fun <T : IGameAssist> create(clazz: Class<T>): T {
        // Subtypes of AbsGameAssist need a public constructor that takes exactly one Context, and
        // they receive the stored application context.
        if (AbsGameAssist::class.java.isAssignableFrom(clazz)) {
            return try {
                clazz.getConstructor(Context::class.java).newInstance(context)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $clazz", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $clazz", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $clazz", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Cannot create an instance of $clazz", e)
            }
        }
        // Any other IGameAssist is built through its public no-argument constructor.
        return try {
            clazz.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $clazz", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $clazz", e)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: GameAssistFactory? = null

        /**
         * The first call fixes the context by storing its applicationContext, and later calls
         * reuse that instance whatever context they pass.
         */
        fun getInstance(context: Context): GameAssistFactory =
            instance ?: GameAssistFactory(context.applicationContext).also { instance = it }
    }
}
