/*
 * Checks that toTypeVariance maps Variance.INVARIANT, IN_VARIANCE and OUT_VARIANCE, in that order,
 * to TypeVariance.INV, IN and OUT.
 */
package vmtp

import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance
import org.junit.Assert.assertEquals
import org.junit.Test
import zalvatra.toTypeVariance

class KotlinReflectCopiesTest {

    @Test
    fun everyVarianceMapsToItsTypeVariance() {
        assertEquals(
            listOf(TypeVariance.INV, TypeVariance.IN, TypeVariance.OUT),
            listOf(Variance.INVARIANT, Variance.IN_VARIANCE, Variance.OUT_VARIANCE).map { it.toTypeVariance() }
        )
    }
}
