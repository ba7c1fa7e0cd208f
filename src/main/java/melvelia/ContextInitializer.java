/*
 * Single callback that receives an Android Context to initialize with.
 */
package melvelia;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * <P>
    Context Initializer
 * </P>
 */
public interface ContextInitializer {

    void initialize(@NotNull Context ctx);

}
