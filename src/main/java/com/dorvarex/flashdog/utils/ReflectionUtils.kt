/*
 * Finds the type a subclass hands to its generic parent; class Foo : Base<Bar>() gives Bar.
 */
package com.dorvarex.flashdog.utils

import java.lang.reflect.ParameterizedType

object ReflectionUtils {

    /**
     * The first type argument that the object's class gives its generic superclass.
     */
    @JvmStatic
    fun getGenericClass(obj: Any): Class<*> {
        // A superclass without type arguments, or an argument that is not a plain class, makes
        // these casts throw.
        val type = obj.javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0] as Class<*>
    }
}
