package network;

/**
 * Turns a server address into a number, so callers can keep the servers that have a plain IPv4
 * address.
 */
public class AddressUtils {

    /**
     * "1.2.3.4" or "1.2.3.4:8388" gives the IPv4 value of 1.2.3.4. Anything else (a host name, an
     * IPv6 address, a malformed value) gives 0.
     */
    public static long addressToLong(String address) {
        if (address == null) {
            return 0;
        }
        String host = address;
        int colon = host.indexOf(':');
        if (colon >= 0 && colon == host.lastIndexOf(':')) {
            host = host.substring(0, colon);
        }
        String[] parts = host.split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long value = 0;
        for (String part : parts) {
            int n;
            try {
                n = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return 0;
            }
            if (n < 0 || n > 255) {
                return 0;
            }
            value = (value << 8) | n;
        }
        return value;
    }
}
