// Stand-in for the Newland SDK's EMV (contact chip) module.
package com.newland.mtype.module.common.emv;

import android.content.Context;

public interface EmvModule {
    void initEmvModule(Context context);

    void setOnlinePinConfig(Object config);

    EmvTransController getEmvTransController(EmvControllerListener listener);
}
