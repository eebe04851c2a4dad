/*
 * The cause field holds the AppError, and the message is a fixed prefix followed by that error's
 * text.
 */
package backup;

/**
 * Thrown when a backup import fails; carries the {@link AppError}.
 */
public final class BackupImportException extends Exception {
    public final AppError cause;

    public BackupImportException(AppError cause) {
        super("Backup import failed: " + cause);
        this.cause = cause;
    }

    /** The typed error; Kotlin callers read it as {@code error}. */
    public final AppError getError() {
        return cause;
    }
}
