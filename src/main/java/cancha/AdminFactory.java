/*
 * Builds web3j Admin clients over a given Web3jService, either with the library's default polling
 * or with a caller-chosen polling interval and scheduler.
 */
package cancha;

import java.util.concurrent.ScheduledExecutorService;

import org.web3j.protocol.Web3jService;
import org.web3j.protocol.admin.Admin;
import org.web3j.protocol.admin.JsonRpc2_0Admin;

public final class AdminFactory {
   public static Admin build(Web3jService service) {
      return new JsonRpc2_0Admin(service);
   }

   public static Admin build(Web3jService service, long pollingInterval, ScheduledExecutorService executor) {
      return new JsonRpc2_0Admin(service, pollingInterval, executor);
   }
}
