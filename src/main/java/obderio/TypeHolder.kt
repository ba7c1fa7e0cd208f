package obderio

import kotlin.reflect.jvm.internal.impl.types.brownie_2

class TypeHolder(translators: List<brownie_2>) {

    /**
     * Keeps the given list reference itself, so changes made through a mutable original show here.
     */
    val types: List<brownie_2> = translators
}
