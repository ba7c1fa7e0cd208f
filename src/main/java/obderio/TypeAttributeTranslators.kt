/*
 * Holds a fixed list of type attribute translators, given at construction.
 */
package obderio

import kotlin.reflect.jvm.internal.impl.types.TypeAttributeTranslator

class TypeAttributeTranslators(translators: List<TypeAttributeTranslator>) {

    val translators: List<TypeAttributeTranslator> = translators
}
