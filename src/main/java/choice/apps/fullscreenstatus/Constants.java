/*
 * Holds one public static label string that is not final, so any code can reassign it.
 */
package choice.apps.fullscreenstatus;

public class Constants {
   public static String label="a p p s.";
}
