/*
 * Holds a single public, static and non-final String field named appName.
 */
package choice.apps.fullscreenstatus;

public class AppConstants2 {
    public static String appName="f u l l s c r e e n s t a t u s";
}
