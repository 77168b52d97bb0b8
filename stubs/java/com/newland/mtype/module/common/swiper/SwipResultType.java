// Stand-in for the Newland SDK's track-read outcome.
package com.newland.mtype.module.common.swiper;

public enum SwipResultType {
    SUCCESS, FAILED
}
