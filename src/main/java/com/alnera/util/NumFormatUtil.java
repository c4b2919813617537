package com.alnera.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumFormatUtil {
    /**
     * 保留两位小数
     *
     * @param num 数字
     * @return 保留两位小数的数字
     */
    public static String keepTwoDecimal(double num) {
        // "#.00" prints 0 as ".00" and 0.5 as ".50". The branches below supply the missing leading
        // zero.
        DecimalFormat df = new DecimalFormat("#.00");
        String result;
        if (num == 0.0) {
            result = "0.00";
        } else if (df.format(num).startsWith(".")) {
            result = "0" + df.format(num);
        } else {
            result = df.format(num).replace("-.", "-0.");
        }
        return result;
    }

    /**
     * 保留两位小数
     *
     * @param num 数字
     * @return 保留两位小数的数字
     */
    public static String keepTwoDecimal(String num) throws NumberFormatException {
        // Non-numeric text throws NumberFormatException and null throws NullPointerException.
        double num_double = Double.valueOf(num);
        return keepTwoDecimal(num_double);
    }

    /**
     * 保留两位小数
     *
     * @param num 数字
     * @return 保留两位小数的数字
     */
    public static String keepTwoDecimal(BigDecimal num) {
        double num_double = num.doubleValue();
        return keepTwoDecimal(num_double);
    }

    /**
     * 保留整数部分，无小数点
     * @param num 数字
     * @return 保留整数部分，无小数点
     */
    public static String keepIntegerDecimal(double num) {
        // "###" keeps no fraction digits and rounds half-even, so 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("###");
        double b = Double.valueOf(num);
        return df.format(b);
    }

    /**
     * 保留整数部分，无小数点
     * @param num 数字
     * @return 保留整数部分，无小数点
     */
    public static String keepIntegerDecimal(String num) {
        DecimalFormat df = new DecimalFormat("###");
        double b = Double.valueOf(num);
        return df.format(b);
    }


    /**
     * 给小于10的数补0变为字符串，如2变为02
     *
     * @param num 数字
     * @return 补零后的字符串
     */
    public static String appendPrefixZero(int num) {
        // Only 0 to 9 get padded. For example, -3 stays "-3" and 12 stays "12".
        return (num >= 0 && num < 10) ? "0" + String.valueOf(num) : String.valueOf(num);
    }

    /**
     * 给小于10的数补0变为字符串，如2变为02
     *
     * @param num 数字
     * @return 补零后的字符串
     */
    public static String appendPrefixZero(String num) {
        // Integer.valueOf rejects decimal text such as "2.0" with NumberFormatException.
        return appendPrefixZero(Integer.valueOf(num));
    }

}
