package obderio

import kotlin.reflect.jvm.internal.impl.types.TypeAttributeTranslator

class TypeHolder(translators: List<TypeAttributeTranslator>) {

    /**
     * Keeps the given list reference itself, so changes made through a mutable original show here.
     */
    val types: List<TypeAttributeTranslator> = translators
}
