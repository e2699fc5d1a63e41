/*
 * Stand-in for Google Play billing, which is not rebuilt here. Every product answers not bought;
 * only a test's own call to markBought makes one count as bought.
 */
package play.billing;

import java.util.HashSet;
import java.util.Set;

public class PlayBilling {
    private static final Set<String> bought = new HashSet<String>();

    /** Whether the purchase of productId went through. */
    public static boolean purchase(String productId) {
        return bought.contains(productId);
    }

    /** For tests only. */
    public static void markBought(String productId) {
        bought.add(productId);
    }

    /** For tests only. */
    public static void reset() {
        bought.clear();
    }
}
