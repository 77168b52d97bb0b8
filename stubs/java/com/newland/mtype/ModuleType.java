// Stand-in for the Newland SDK's module types of a reader.
package com.newland.mtype;

public enum ModuleType {
    COMMON_PININPUT, COMMON_CARDREADER, COMMON_SWIPER, COMMON_ICCARD, COMMON_NCCARD, COMMON_RFCARD, COMMON_EMV, COMMON_QPBOC
}
