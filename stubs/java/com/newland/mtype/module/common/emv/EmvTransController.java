// Stand-in for the Newland SDK's EMV transaction: runs the chip flow up to the online request.
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

public interface EmvTransController {
    void startEmv(BigDecimal amount, BigDecimal otherAmount, boolean forceOnline);
}
