package app.viewmodel

import androidx.lifecycle.b1_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.y0

/**
 * Returns an instance only when an initializer's class equals the requested class exactly; a
 * subclass or superclass does not match.
 */
class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : b1_2 {
    override fun <T : y0> create(modelClass: Class<T>, extras: CreationExtras): T {
        var retval: T? = null
        initializers.forEach {
            if(it.clazz == modelClass) {
                retval = v0_2() as T
            }
        }
        return retval ?:
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
