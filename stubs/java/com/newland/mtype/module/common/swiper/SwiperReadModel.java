// Stand-in for the Newland SDK's tracks to read.
package com.newland.mtype.module.common.swiper;

public enum SwiperReadModel {
    READ_SECOND_TRACK, READ_THIRD_TRACK, READ_IC_SECOND_TRACK
}
