/*
 * Builds a 16-character request id: "A", two base-36 characters for month and day, six for the
 * time of day, and seven for the terminal. Each part is converted to base 36 with digits 0-9 then
 * A-Z and left-padded with zeros to its width. The terminal part comes from the id stored under
 * "UmpterminalId". When that stored id is shorter than ten characters, a temporary value is used
 * instead: "ZZZ" plus four random base-36 characters.
 */
package com.dallanex.upay.util;

import android.content.Context;
import android.text.TextUtils;

import com.dallanex.upay.zhangcai.UmpApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 生成rpid的一个类.
 *
 */
public class RpidUtil {
    /**
     * This is overwritten on each call to getTer36String.
     */
    private static String currentTerId = null;

    /**
     * 在字符串前边加上0，凑够位数
     * @param numString
     * @return
     */
    private static String addZeroFrontOfString(String numString,
                                               int expLength) {
        // Null input gives a string of expLength zeros. A string that is already long enough is
        // returned unchanged, never cut.
        if (numString == null) {
            String str = "";
            for (int i = 0; i < expLength; i++) {
                str = str + "0";
            }
            numString = str;
            return numString;
        }
        if (numString.length() < expLength) {
            int length = numString.length();
            for (int i = 0; i < expLength - length; i++) {
                numString = "0" + numString;
            }
        }
        return numString;
    }

    /**
     * 按照假定的位数，凑够位数，不够的在前边加上0
     * @param num
     * @return
     */
    public static String get36String(int num, int baseNum, int expLength) {
        // Example: num 36 in base 36 is "10", and padding to 6 gives "000010".
        String result = baseString(num, baseNum);
        return addZeroFrontOfString(result, expLength);
    }

    /**
     * 把num转换为base进制的字符串，num为0时返回"0"
     * @param num
     * @param base
     * @return
     */
    private static String baseString(int num, int base) {
        if (num == 0) {
            return "0";
        } else {
            return baseString2(num, base);
        }
    }

    /**
     * 把num转换为base进制的字符串，num为0时返回空字符串
     * @param num
     * @param base
     * @return
     */
    public static String baseString2(int num, int base) {
        String digits =
                "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (num == 0) {
            return "";
        } else {
            // This builds the digits from most significant to least, by recursing on the quotient
            // before appending the remainder's digit. For 315 = 8*36+27, the result is "8R".
            return baseString2(num / base, base) + (digits.charAt(num % base));
        }
    }

    /**
     * <br>功能简述: <br> 功能详细描述: <br>
     *
     * @return 当前日期的月和日（MMdd）
     */
    public static String datetimeMd() {
        // This uses the current date in the default time zone.
        return new SimpleDateFormat("MMdd").format(new Date());
    }

    public static String get36DatetimeMills() {
        try {
            // 精确到毫秒
            System.currentTimeMillis();
            String datetime =
                    new SimpleDateFormat("hhmmssSSS").format(new Date());
            return get36String(Integer.parseInt(datetime), 36, 6);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // This is the fallback when formatting or parsing throws.
        return "000000";
    }

    // 终端号的36进制表示
    public static String getTer36String(Context context) {
        currentTerId = SaveDataHelp.readData(context, "UmpterminalId");
        // An empty or short stored id falls back to the temporary "ZZZ" form, which is seven
        // characters, the same length as a real terminal part.
        if (TextUtils.isEmpty(currentTerId) || currentTerId.length() < 10) {
            // 随机生成4位的终端号
            Random rd = new Random();
            StringBuffer sb = new StringBuffer(4);
            for (int i = 0; i < 4; i++) {
                int nextInt = rd.nextInt(36);
                sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(nextInt));
            }
            // 重复3次，标志该终端号为临时号
            return "ZZZ" + sb.toString();
        }
        int length = currentTerId.length();
        // Only the last ten characters are used, and Long.parseLong throws if any of them is not a
        // digit. Ten digits stay below 36^7 = 78364164096, so seven characters are enough. For
        // example, "0000000036" gives "0000010".
        long xiao_id =
                Long.parseLong(currentTerId.substring(length - 10, length));// 取出最后10位的终端号
        return get36String(xiao_id, 36, 7);
    }

    /**
     * 按照假定的位数，凑够位数，不够的在前边加上0
     * @param num
     * @param baseNum
     * @param expLength
     * @return
     */
    private static String get36String(Long num, int baseNum, int expLength) {
        String result = baseString(num, baseNum);
        return addZeroFrontOfString(result, expLength);
    }

    /**
     * 把num转换为baseNum进制的字符串，num为0时返回"0"
     * @param num
     * @param baseNum
     * @return
     */
    private static String baseString(Long num, int baseNum) {
        if (num == 0l) {
            return "0";
        } else {
            return baseString2(num, baseNum);
        }
    }

    /**
     * 把num转换为base进制的字符串，num为0时返回空字符串
     * @param num
     * @param base
     * @return
     */
    private static String baseString2(Long num, int base) {
        String digits =
                "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (num == 0l) {
            return "";
        } else {
            // 模运算得到最低位
            return baseString2(num / base, base) + (digits.charAt((int) (num % base)));
        }
    }

    /**
     * <br>功能简述: <br> 功能详细描述: <br>
     *
     * @return 月日（MMdd）的36进制表示，至少两位
     */
    public static String getMonthAndDay() {
        String resultString;
        try {
            resultString = datetimeMd();

            // 得到月份
            String monthDay36 =
                    baseString(Integer.parseInt(resultString), 36);

            if (monthDay36.length() < 2) {
                return "0" + monthDay36;
            }

            resultString = monthDay36;

        } catch (Exception e) {
            e.printStackTrace();
            return "00";
        }
        return resultString;
    }

    // 生成rpid：A + 月日 + 时间 + 终端号
    private static String getRpid(Context context) {
        StringBuffer sb = new StringBuffer();

        sb.append("A");
        // The bracketed numbers are the character widths of each part.
        sb.append(getMonthAndDay());// 加入月日【2】
        sb.append(get36DatetimeMills());// 加入时分秒【6】
        sb.append(getTer36String(context));// 加入随机生成或者【7】
        return sb.toString();
    }

    public static String getRpid() {

        return getRpid(UmpApplication.getInstance());
    }
}
