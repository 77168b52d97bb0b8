package com.dallanex.upay.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveDataHelp {
    public static String readData(Context context,String keyname) {
        // Mode 0 is MODE_PRIVATE. A missing key reads as "", the same as a stored empty value.
        SharedPreferences sharedata = context.getSharedPreferences("DallanexUswipeConfig", 0);
        if(sharedata.contains(keyname)) {
            return sharedata.getString(keyname, "");
        }else{
            return "";
        }
    }
}
