// Stand-in for the Newland SDK's TLVPackage: EMV tags packed as BER-TLV.
package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;

public class TLVPackage {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void append(int tag, byte[] value) {
        if (tag > 0xff) out.write(tag >> 8);
        out.write(tag);
        if (value.length > 0x7f) out.write(0x81);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    public byte[] pack() {
        return out.toByteArray();
    }
}
