package laundering;

import java.io.IOException;

/**
 * Turns one value into another; implementations may throw IOException while reading the input.
 */
public interface Converter<In, Out> extends retrofit2.Converter<In, Out> {

    /** Convert a value using the provided Converter.*/
    Out convert(In value) throws IOException;
}
