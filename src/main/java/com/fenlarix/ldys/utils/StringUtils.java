/*
 * Masks and formats card and ID numbers, and maps a bank short name to a two-digit code taken from
 * the built-in banks table. The table is split into banksArr on the first lookup, and later calls
 * reuse that static array.
 */
package com.fenlarix.ldys.utils;

import android.text.TextUtils;

public class StringUtils {
    /**
     * Each entry has five comma-separated fields: a code, a full name, a short name, a fourth
     * field and a two-digit value. Lookups match on the third field and return the fifth.
     */
    private static String[] banks = {"BJRCB,北京农村商业银行,北京农村商业银行,0,55", "CDRCB,成都农村商业银行股份有限公司,成都农村商业银行,0,54",
            "UCCB,乌鲁木齐市商业银行,乌鲁木齐商行,0,53", "FJRCU,福建省农村信用社联合社,福建农信社,0,49",
            "ZJMTCB,浙江民泰商业银行,浙江民泰商行,0,46", "CSCB,长沙市商业银行,长沙市商业银行,0,45",
            "SXRCU,陕西省农村信用社联合社,陕西农信社,0,44", "NCCB,南充市商业银行,南充商行,0,43",
            "SCBL,渣打银行中国有限公司,渣打银行,0,42", "BONX,宁夏银行,宁夏银行,0,41", "CQCB,重庆市商业银行,重庆市商业银行,0,40",
            "CTB,花旗银行(中国)有限公司,花旗银行,0,38", "ZJCZB,浙江稠州商户银行,稠州,0,37", "BGZ,广州银行股份有限公司,广州银行,0,36",
            "NCBCHINA,南洋商业银行（中国）,南洋银行,0,35", "WZCB,温州银行,温州银行,0,33", "QDCB,青岛商行,青岛商行,0,31",
            "NJCB,南京银行,南京银行,0,30", "JSB,江苏银行,江苏银行,0,29", "BHEB,哈尔滨银行,哈尔滨银行,0,28", "BSJ,盛京银行,盛京银行,0,27",
            "BOB,北京银行,北京银行,0,24", "CCB,中国建设银行,建设银行,0,23", "BCOM,交通银行,交通银行,0,22", "BTBK,包商银行,包商银行,0,21",
            "ZJTLCRB,浙江泰隆商业银行,浙江泰隆商业银行,0,20", "ICBC,中国工商银行,工商银行,0,19", "BDL,大连银行,大连银行,0,18",
            "TZB,台州银行,台州银行,0,16", "ABC,中国农业银行,农业银行,0,15", "BOC,中国银行,中国银行,0,14",
            "BEA,东亚银行中国有限公司,东亚银行,0,13", "NBCB,宁波银行,宁波银行,0,12", "SHB,上海银行,上海银行,0,11",
            "CEB,中国光大银行,光大银行,0,10", "HXB,华夏银行,华夏银行,0,09", "CMB,招商银行,招商银行,0,08",
            "SPDB,浦东发展银行,浦发银行,0,06", "CITIC,中信银行,中信银行,0,05", "GDB,广东发展银行,广发银行,0,04",
            "CIB,兴业银行,兴业银行,0,03", "CMBC,中国民生银行,民生银行,0,02", "SZPAB,平安银行,平安银行,0,01",};


    /**
     * Stays null until the first getBankImgIdByName call. Each row then holds fields 0, 1, 2 and 4
     * of the matching banks entry.
     */
    private static String[][] banksArr;

    /**
     * Keeps the first 6 and last 4 characters and puts one '*' in place of each character between
     * them. For example, "6222021234567890" becomes "622202******7890". Null or empty input
     * returns null. Input shorter than 10 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String disposeCardNumber(String card_number) {
        if (card_number == null || "".equals(card_number))
            return null;
        String temp = card_number;
        String number_6index = card_number.substring(0, 6);
        String number_4lashIndex = card_number.substring(card_number.length() - 4);
        // The number of masked characters, which is length minus 10.
        int temp_length = temp.substring(6, card_number.length() - 4).length();
        temp = "";
        for (int i = 0; i < temp_length; i++) {
            temp += "*";
        }
        return number_6index + temp + number_4lashIndex;
    }


    /**
     * Returns "" for a null name. For a name equal to a row's short name (third field), it returns
     * that row's fifth field. A name that matches no row returns "00".
     */
    public static String getBankImgIdByName(String bankname) {
        if (banksArr == null) {
            banksArr = new String[banks.length][4];
            for (int i = 0; i < banksArr.length; i++) {
                String[] strArr = banks[i].split(",");
                banksArr[i][0] = strArr[0];
                banksArr[i][1] = strArr[1];
                banksArr[i][2] = strArr[2];
                // Column 3 takes the fifth field (index 4). The fourth field is never copied.
                banksArr[i][3] = strArr[4];
            }
        }
        if (bankname != null) {
            for (int i = 0; i < banksArr.length; i++) {
                if (bankname.equals(banksArr[i][2]))
                    return banksArr[i][3];
            }
        } else {
            return "";
        }
        return "00";
    }

    /**
     * Splits the number into space-separated blocks of 4 for the first 16 characters and keeps
     * anything after that as one final block. For example, 19 digits "6222021234567890123" give
     * "6222 0212 3456 7890 123". Four characters or fewer are returned unchanged, and null throws
     * NullPointerException.
     */
    public static String formatCardNumber(String cardNumber) {
        String cardId = cardNumber;
        String cardStr = cardId;
        if (cardId.length() > 4 && cardId.length() <= 8) {
            cardStr = cardId.substring(0, 4) + " " + cardId.substring(4);
        } else if (cardId.length() > 8 && cardId.length() <= 12) {
            cardStr = cardId.substring(0, 4) + " " + cardId.substring(4, 8) + " " + cardId.substring(8);
        } else if (cardId.length() > 12 && cardId.length() <= 16) {
            cardStr = cardId.substring(0, 4) + " " + cardId.substring(4, 8) + " " + cardId.substring(8, 12) + " " + cardId.substring(12);
        } else if (cardId.length() > 16) {
            cardStr = cardId.substring(0, 4) + " " + cardId.substring(4, 8) + " " + cardId.substring(8, 12) + " " + cardId.substring(12, 16) + " " + cardId.substring(16);
        }
        return cardStr;
    }

    /**
     * Returns "" for empty input or input of 10 characters or fewer. Otherwise it keeps the first
     * 3 and last 3 characters and stars the rest, so 18 characters give 3 + 12 stars + 3.
     */
    private static String tuomin(String idCard) {
        if (TextUtils.isEmpty(idCard) || idCard.length() <= 10)
            return "";
        StringBuffer sbResult = new StringBuffer();
        if (idCard != null && idCard.length() > 0) {
            for (int i = 0, len = idCard.length() - 6; i < len; i++) {
                sbResult.append('*');
            }
        }
        return idCard.substring(0, 3) + sbResult.toString() + idCard.substring(idCard.length() - 3, idCard.length());
    }

    public static String formatIDCard(String idCard) {
        return tuomin(idCard);
    }
}
