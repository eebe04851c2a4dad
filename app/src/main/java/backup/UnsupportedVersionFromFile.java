/*
 * Error form of an unsupported backup version, holding the version found and whether it came from
 * the config file; it is compared and hashed by both fields.
 */
package backup;

/**
 * Import error for a backup whose version is not supported.
 *
 * @property found          Version value found.
 * @property fromConfigFile Whether the version came from the config file.
 */
public final class UnsupportedVersionFromFile implements AppError {
    public final int found;
    public final boolean fromConfigFile;

    public UnsupportedVersionFromFile(int found, boolean fromConfigFile) {
        this.found = found;
        this.fromConfigFile = fromConfigFile;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UnsupportedVersionFromFile)) {
            return false;
        } else {
            UnsupportedVersionFromFile that = (UnsupportedVersionFromFile) other;
            if (this.found != that.found) {
                return false;
            } else {
                return this.fromConfigFile == that.fromConfigFile;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.found);
        // For found 5 not taken from the config file: 31*5 + 1237 = 1392.
        return 31 * result + Boolean.hashCode(this.fromConfigFile);
    }

    @Override
    public final String toString() {
        // It prints as UnsupportedVersion, the same text as the import result of that name.
        return "UnsupportedVersion(found=" + this.found + ", fromConfigFile=" + this.fromConfigFile + ")";
    }
}
