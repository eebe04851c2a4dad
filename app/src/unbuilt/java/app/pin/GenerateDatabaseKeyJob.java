package app.pin;

import Q3.w_2;

import T3.T_2;

import android.content.SharedPreferences;
import android.util.Base64;

import s3.y_2;

import security.CryptoUtils;
import security.PinLockManager;
import security.PreferencesRepository;
import security.ScheduleWriteCoroutine;
import security.UnlockedState;

public final class GenerateDatabaseKeyJob extends y3.j_2 implements F3.e_2 {
    public final LockViewModel viewModel;

    public GenerateDatabaseKeyJob(LockViewModel lockViewModel, w3.d_2 continuation) {
        super(2, continuation);
        this.viewModel = lockViewModel;
    }

    @Override
    public final w3.d_2 create(Object obj, w3.d_2 continuation) {
        return new GenerateDatabaseKeyJob(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GenerateDatabaseKeyJob) create((w_2) obj, (w3.d_2) obj2)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        s3.a_2.e(obj);
        PinLockManager pinLockManager = this.viewModel.lockManager;
        // A fresh random database key that is stored without PIN protection.
        byte[] key = new byte[32];
        // 32 random bytes give a 256-bit key.
        CryptoUtils.secureRandom.nextBytes(key);
        PreferencesRepository repository = pinLockManager.repository;
        SharedPreferences.Editor editor = repository.preferences.edit();
        // Saved with NO_WRAP Base64 before PIN data is cleared, so a key entry is never missing;
        // apply updates memory at once and writes to disk in the background.
        editor.putString("dbk_nopin", Base64.encodeToString(key, 2));
        editor.apply();
        pinLockManager.repository.clearPinData();
        // The same array goes to the cache and to moodHolder, so both see any later change to it.
        pinLockManager.cachedKey = key;
        pinLockManager.moodHolder.setKey(key);
        ScheduleWriteCoroutine scheduleWriteCoroutine = new ScheduleWriteCoroutine(pinLockManager, null);
        Q3.y_2.t(pinLockManager.scope, null, null, scheduleWriteCoroutine, 3);
        T_2 lockState = pinLockManager.lockState;
        // Unlocked state is published last, after the key is set and a write is scheduled.
        lockState.k(null, UnlockedState.INSTANCE);
        return y_2.a;
    }
}
