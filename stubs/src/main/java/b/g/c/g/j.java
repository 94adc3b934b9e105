package b.g.c.g;

/** Stand-in for the ironSource SDK (not the real SDK): its version. */
public class j {
    /** The SDK version. */
    public static String b() {
        // This is a fixed string, while the real SDK reports its own version.
        return "stand-in 1.0";
    }
}
