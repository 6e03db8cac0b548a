/*
 * Builds view models by finding the initializer registered for the requested class and running its
 * block on the creation extras. Classes match exactly, so a subclass needs its own initializer.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var retval: T? = null
        // No early exit, so when two initializers share a class the last one wins; no match
        // throws.
        initializers.forEach {
            if(it.clazz == modelClass) {
                retval = it.initializer.invoke(extras) as T
            }
        }
        return retval ?:
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}

/** The class a factory can build and the block that builds it from the creation extras. */
class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: CreationExtras.() -> T
)
