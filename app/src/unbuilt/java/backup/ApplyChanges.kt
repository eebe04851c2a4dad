package backup

/** Proceed with the import after applying config [changes]. */
data class Apply(val changes: MoodConfigChanges) : MoodImportDecision
