// Stand-in for the Newland SDK's track reader (magstripe tracks, or the chip's track 2 equivalent).
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.module.common.pin.WorkingKey;

public interface Swiper {
    SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey workingKey, String encryptModel);
}
