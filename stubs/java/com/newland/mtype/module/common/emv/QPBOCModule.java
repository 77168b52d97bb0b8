// Stand-in for the Newland SDK's qPBOC (contactless) module: reads the tapped card in one call.
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public interface QPBOCModule {
    EmvTransInfo startQPBOC(int transType, int channel, BigDecimal amount, long timeout, TimeUnit unit, boolean forceOnline);
}
