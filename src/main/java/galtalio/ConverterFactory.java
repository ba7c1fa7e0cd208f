/*
 * Retrofit converter factory base whose static create returns a new DefaultConverterFactory.
 */
package galtalio;

public abstract class ConverterFactory extends retrofit2.Converter.Factory {

    public static final DefaultConverterFactory create(){
        return new DefaultConverterFactory();
    }


}
