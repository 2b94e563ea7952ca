package cz;

/**
 * Descriptions of the Java runtime and of its virtual machine for messages.
 */
public final class JavaInfo {

    private JavaInfo() {
    }

    /** The Java runtime with its version */
    public static String getJava() {
        // When the runtime name property is unset, "Java" is used instead.
        return System.getProperty("java.runtime.name", "Java") + " " + MachineInfo.getJavaVersion();
    }

    /** The virtual machine with its version */
    public static String getJavac() {
        // Unset properties give empty parts, so the result may be a single space.
        return System.getProperty("java.vm.name", "") + " " + System.getProperty("java.vm.version", "");
    }
}
