// Stand-in for the Newland SDK's outcome of opening the card reader.
package com.newland.mtype.module.common.cardreader;

public enum CardResultType {
    MSCARD, ICCARD, RFCARD, TIMEOUT
}
