/*
 * Declares handling a Payload and attaching to an ess.AdHost.
 */
package tellazo;

public interface PayloadHandler {

    void handle(Payload message);

    void attach(ess.AdHost host);

}
