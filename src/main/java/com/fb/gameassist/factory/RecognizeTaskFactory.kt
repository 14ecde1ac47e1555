/*
 * Builds IRecognizationTask objects by reflection. It picks a public constructor from the runtime
 * types of the supplied arguments and wraps reflection failures in a RuntimeException with the
 * cause attached.
 */
package com.fb.gameassist.factory

import com.fb.gameassist.interfaces.IRecognizationTask
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * Des: simple factory for IRecognizationTask instance
 */
object RecognizeTaskFactory {

    /**
     * The cast to Constructor<T> cannot be checked at runtime because of type erasure, so the
     * warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(RuntimeException::class)
    fun <T : IRecognizationTask> create(clazz: Class<T>, vararg initargs: Any): T {
        return try {
            // Picks the first public constructor with as many parameters as initargs whose types
            // accept their runtime classes, in order. If none matches, first() throws
            // NoSuchElementException.
            val constructor = clazz.constructors
                .first {
                    // Argument runtime classes are boxed, so a parameter declared as a primitive
                    // int never matches an Integer argument. For example, create(Foo::class.java,
                    // "a", 3) can pick Foo(String, Integer) or Foo(CharSequence, Number) but never
                    // Foo(String, int).
                    it.parameterTypes.size == initargs.size && it.parameterTypes.withIndex()
                        .all { indexedValue ->
                            indexedValue.value.isAssignableFrom(
                                initargs[indexedValue.index].javaClass
                            )
                        }
                } as Constructor<T>
            // The spread passes each argument separately, and exceptions thrown inside the
            // constructor arrive wrapped in InvocationTargetException.
            constructor
                .newInstance(*initargs)
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $clazz, initargs is $initargs", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $clazz, initargs is $initargs", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $clazz, initargs is $initargs", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Cannot create an instance of $clazz, initargs is $initargs", e)
        } catch (e: ClassCastException) {
            throw RuntimeException("Cannot create an instance of $clazz, initargs is $initargs", e)
        }
    }
}
