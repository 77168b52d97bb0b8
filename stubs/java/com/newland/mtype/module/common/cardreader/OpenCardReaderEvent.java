// Stand-in for the Newland SDK's card-reader event: the reader that took the card (none on a timeout).
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;

public class OpenCardReaderEvent {
    private final ModuleType[] openedCardReaders;
    private final CardResultType cardResultType;

    public OpenCardReaderEvent(ModuleType[] openedCardReaders, CardResultType cardResultType) {
        this.openedCardReaders = openedCardReaders;
        this.cardResultType = cardResultType;
    }

    public ModuleType[] getOpenedCardReaders() {
        return openedCardReaders;
    }

    public CardResultType getCardResultType() {
        return cardResultType;
    }
}
