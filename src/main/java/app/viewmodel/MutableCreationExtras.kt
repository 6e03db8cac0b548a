package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Creation extras that can be written. The library's CreationExtras cannot be subclassed from
 * outside it, so the entries live in the library's own mutable extras held here.
 */
class MutableCreationExtras {

    val extras: androidx.lifecycle.viewmodel.MutableCreationExtras

    constructor() : this(CreationExtras.Empty)

    constructor(initialExtras: CreationExtras) : super() {
        // Copies the entries of the given extras, so later puts here do not write into that map's
        // owner.
        extras = androidx.lifecycle.viewmodel.MutableCreationExtras(initialExtras)
    }

    operator fun <T> set(key: CreationExtras.Key<T>, t: T) {
        extras[key] = t
    }

    operator fun <T> get(key: CreationExtras.Key<T>): T? = extras[key]
}
