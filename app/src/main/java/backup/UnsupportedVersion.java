/*
 * Import result giving the rejected version number and whether it was read from the config file;
 * two results are equal only when both fields match.
 */
package backup;

/**
 * Import result for a backup whose version is not supported.
 *
 * @property found Version value found.
 * @property fromConfigFile Whether the version came from the config file.
 */
public final class UnsupportedVersion implements ImportResult {
    public final int found;
    public final boolean fromConfigFile;

    public UnsupportedVersion(int found, boolean fromConfigFile) {
        this.found = found;
        this.fromConfigFile = fromConfigFile;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UnsupportedVersion)) {
            return false;
        } else {
            UnsupportedVersion that = (UnsupportedVersion) other;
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
        // Boolean.hashCode gives 1231 for true and 1237 for false, so found 3 from the config file
        // hashes to 31*3+1231 = 1324.
        return 31 * result + Boolean.hashCode(this.fromConfigFile);
    }

    @Override
    public final String toString() {
        // The text is the same as UnsupportedVersionFromFile prints, so the two cannot be told
        // apart from their strings.
        return "UnsupportedVersion(found=" + this.found + ", fromConfigFile=" + this.fromConfigFile + ")";
    }
}
