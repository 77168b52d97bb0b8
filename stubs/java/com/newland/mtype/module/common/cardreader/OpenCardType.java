// Stand-in for the Newland SDK's card-reader kinds to open.
package com.newland.mtype.module.common.cardreader;

public enum OpenCardType {
    SWIPER, ICCARD, NCCARD
}
