// Stand-in for the Newland SDK's PIN pad module: key loading with check values, and PIN entry.
package com.newland.mtype.module.common.pin;

import java.util.concurrent.TimeUnit;

public interface PinInput {
    /** Decrypts key under the transport key, keeps it in slot mainIndex if its check value is kcv; returns the check value. */
    byte[] loadMainKeyAndVerify(KekUsingType kekUsing, int mainIndex, byte[] key, byte[] kcv, int kekIndex);

    /** Decrypts key under main key mainIndex, keeps it in slot workingIndex if its check value is kcv; returns the check value. */
    byte[] loadWorkingKeyAndVerify(WorkingKeyType type, int mainIndex, int workingIndex, byte[] key, byte[] kcv);

    PinInputEvent startStandardPinInput(WorkingKey workingKey, PinManageType manageType, AccountInputType accountInputType,
                                        String account, int maxLength, byte[] padding, boolean enterEnabled, String message,
                                        long timeout, TimeUnit unit);
}
