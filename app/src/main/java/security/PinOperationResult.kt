package security

/** Outcome of the settings PIN jobs (set, change, remove), mapped to messages by PinLockViewModel.runUpdate. */
sealed interface PinOperationResult {
    data object PinSetSuccess : PinOperationResult
    data object IncorrectPin : PinOperationResult
    data class CooldownState(val remainingMs: Long) : PinOperationResult
    /** The manager holds no database key (the app is locked). */
    data object LockedState : PinOperationResult
}
