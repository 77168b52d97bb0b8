package com.dallanex.upay.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveDataHelp {
    public static String readData(Context context,String keyname) {
        // A missing key reads as "", the same as a stored empty value.
        SharedPreferences sharedata = context.getSharedPreferences("DallanexUswipeConfig", Context.MODE_PRIVATE);
        if(sharedata.contains(keyname)) {
            return sharedata.getString(keyname, "");
        }else{
            return "";
        }
    }
}
