package app.viewmodel

class MutableCreationExtras : CreationExtras {

    constructor() : this(EmptyCreationExtras)

    constructor(initialExtras: CreationExtras) : super() {
        // Copies the entries of the given extras, so later puts here do not write into that map's
        // owner.
        map.putAll(initialExtras.map)
    }

}
