// Stand-in for the Newland SDK's card-reader module: waits for a card and tells which reader took it.
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

public interface CardReader {
    void openCardReader(OpenCardType[] types, long timeout, TimeUnit unit, String tip, CardRule rule,
                        DeviceEventListener<OpenCardReaderEvent> listener);
}
