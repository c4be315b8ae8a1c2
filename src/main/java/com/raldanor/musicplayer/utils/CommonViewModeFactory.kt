/*
 * Creates ViewModels for a ViewModelProvider by reflection, passing on the arguments given to this
 * factory. With no arguments it calls the public no-argument constructor; otherwise it picks a
 * declared constructor by argument count and runtime types.
 */
package com.raldanor.musicplayer.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommonViewModeFactory(
    vararg val params: Any
) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (params.isEmpty()) {
            modelClass.getConstructor()
                .newInstance()
        } else {
            // Pick the first declared constructor whose parameter types accept the given arguments
            val constructor = modelClass.declaredConstructors.firstOrNull { ctor ->
                val parameterTypes = ctor.parameterTypes
                parameterTypes.size == params.size &&
                        parameterTypes.withIndex().all { (i, paramType) ->
                            val particularKtType = params[i]::class
                            // Arguments arrive boxed, so a primitive parameter matches only the
                            // primitive form of the argument's class; for example, 5 fits an int
                            // parameter but not a long one.
                            if (paramType.isPrimitive)
                                paramType == particularKtType.javaPrimitiveType
                            else
                                paramType.isAssignableFrom(
                                    particularKtType.javaObjectType
                                )
                        }
            }
            constructor?.newInstance(*params) as T
        }
    }
}
