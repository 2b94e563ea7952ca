/*
 * Reads the Java version and vendor system properties, each empty when unset.
 */
package cz;

/**
 * Information about the running Java VM.
 */
public final class MachineInfo {

    private MachineInfo() {
    }

    public static String getJavaVersion() {
        return System.getProperty("java.version", "");
    }

    public static String getJavaVendor() {
        return System.getProperty("java.vendor", "");
    }
}
