/*
 * Parses a dotted major.minor.patch string and orders versions by major, then minor, then patch.
 */
package unnamed;

public final class Version implements Comparable {
    private int major = 1;
    private int minor = 0;
    public int patch = 0;

    private Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public Version(String version) {
        // Any failure leaves the remaining fields at their defaults of 1.0.0: "2.5" sets 2 and 5,
        // then the missing third part throws and patch stays 0; null or "abc" gives 1.0.0.
        try {
            String[] vs = version.split("\\.");
            this.major = Integer.parseInt(vs[0]);
            this.minor = Integer.parseInt(vs[1]);
            this.patch = Integer.parseInt(vs[2]);
        } catch (Exception ignored) { }
    }

    private boolean matchesMajorMinor(Version otherVersion) {
        if (otherVersion == null) {
            return false;
        }
        return (this.major == otherVersion.major && this.minor == otherVersion.minor);
    }

    @Override
    public final int compareTo(Object otherVersion) {
        // The cast throws ClassCastException for an argument that is not a Version.
        return compareVersions((Version)otherVersion);
    }

    @Override
    public final String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    public final int compareVersions(Version otherVersion) {
        if (otherVersion == null) {
            // A null argument ranks below any version; otherwise the result is the first differing
            // field's difference, so 2.1.0 against 1.9.9 gives 1.
            return 1;
        }
        if (this.major != otherVersion.major) {
            return this.major - otherVersion.major;
        } else if (this.minor != otherVersion.minor) {
            return this.minor - otherVersion.minor;
        } else {
            return this.patch - otherVersion.patch;
        }
    }
}
