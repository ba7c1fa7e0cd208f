/*
 * Declares no methods; implementers are what PayloadHandler.handle receives.
 */
package tellazo;

public interface Payload {
}
