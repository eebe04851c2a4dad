/*
 * A callback given to the biometric prompt's success path; every kind calls startUnlock.
 */
package app.pin

class SecurityToggleAction(val viewModel: AppLockViewModel, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> viewModel.startUnlock()
            else -> viewModel.startUnlock()
        }
    }
}
