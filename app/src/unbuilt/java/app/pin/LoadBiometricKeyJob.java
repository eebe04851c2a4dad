package app.pin;

import Q3.w_2;

import android.util.Base64;

import s3.y_2;

import security.PinLockManager;

public final class LoadBiometricKeyJob extends y3.j_2 implements F3.e_2 {
    public final AppLockViewModel viewModel;

    public LoadBiometricKeyJob(AppLockViewModel appLockViewModel, w3.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appLockViewModel;
    }

    @Override
    public final w3.d_2 create(Object obj, w3.d_2 continuation) {
        return new LoadBiometricKeyJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadBiometricKeyJob) create((w_2) obj, (w3.d_2) obj2)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s3.a_2.e(obj);
        PinLockManager pinLockManager = this.viewModel.lockManager;
        byte[] key = null;
        // The key is stored under dbk_bio as Base64 with flag 2, which is NO_WRAP.
        String encoded = pinLockManager.repository.preferences.getString("dbk_bio", null);
        if (encoded != null) {
            // Malformed text makes decode throw IllegalArgumentException instead of returning
            // null.
            key = Base64.decode(encoded, 2);
        }
        // Without a stored key, returns FALSE and does not unlock.
        if (key == null) {
            return Boolean.FALSE;
        }
        pinLockManager.unlockWithKey(key);
        return Boolean.TRUE;
    }
}
