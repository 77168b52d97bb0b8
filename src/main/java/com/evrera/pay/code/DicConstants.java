/*
 * Wraps a payment result code and message in a new Intent as the "retCode" and "retMsg" string
 * extras.
 */
package com.evrera.pay.code;

import android.content.Context;
import android.content.Intent;

public class DicConstants {

    // 支付结果：返回码和提示信息
    public static Intent getIntentForCode(Context context, String code, String info) {
        Intent intent = new Intent();
        intent.putExtra("retCode", code);
        intent.putExtra("retMsg", info);
        return intent;
    }
}
