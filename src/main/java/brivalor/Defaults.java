/*
 * Publishes the string "none" as a static field, which can be reassigned at runtime because it is
 * not final.
 */
package brivalor;

public class Defaults {
    public static String NONE = "none";
}
