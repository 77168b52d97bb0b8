/*
 * Opens the app-private preferences file with the fixed name through XApplication's context, so
 * callers need no Context of their own.
 */
package com.fenlarix.ldys.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlarix.ldys.global.XApplication;

public class SPManager {

    /**
     * The same preferences file as com.dallanex.upay.util.SaveDataHelp.
     */
    public static SharedPreferences getSharedPreferences() {
        return XApplication.getContext().getSharedPreferences("DallanexUswipeConfig", Context.MODE_PRIVATE);
    }
}
