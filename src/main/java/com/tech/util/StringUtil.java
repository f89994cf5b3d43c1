/*
 * String helpers that map short codes to local labels, convert text to and from hex through GBK or
 * GB2312 byte encodings, check numeric ranges, rewrite labels into length-tagged form and match IP
 * and MAC address formats. Each method is static and independent of the others, except that
 * HexStringToGb2312 builds on HexString2Bytes and parse.
 */
package com.tech.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 获取字段对应的本地固定标签串
     *
     * @param inShortList, 输入字段组
     * @param localShortArr, 字段本地简写对照组
     * @param localArr, 字段本地对照组
     * @return 输出本地标签串
     */
    public static List<String> matchLocalStr(List<String> inShortList, String[] localShortArr, String[] localArr) {
        List<String> listStr = new ArrayList<String>();
        // A null or empty input list gives null rather than an empty list.
        if ((inShortList == null) || (inShortList.size() <= 0)) {
            return null;
        }

        for (int j = 0; j < inShortList.size(); j++) {
            String getVal = inShortList.get(j);
            if ((getVal == null) || (getVal.length() == 0)) {
                continue;
            }

            int i = 0;
            // localShortArr and localArr are parallel arrays. The first match wins, so with short
            // codes {"a","b"} and labels {"Alpha","Beta"} the input ["a","x"] yields
            // ["Alpha","unknown"].
            for (i = 0; i < localShortArr.length; i++) {
                if (getVal.equals(localShortArr[i]) == true) {
                    listStr.add(localArr[i]);
                    break;
                }
            }

            // The index reaches the array length only when the loop finished without a break,
            // which means no match was found.
            if (i == localShortArr.length) {
                listStr.add("unknown");
            }
        }

        return listStr;
    }

    /**
     * 文字编码模式及十六进制输出
     * @param inputStr
     * @return
     */
    public static String toGb2312HexStr(String inputStr) {
        if (inputStr == null) {
            return null;
        }

        byte tmpbytes[];
        StringBuilder outStrBuilder = new StringBuilder();
        try {
            tmpbytes = inputStr.getBytes("GBK");
            for (int i = 0; i < tmpbytes.length; i++) {
                // Each GBK byte is masked to unsigned and printed as two lowercase hex digits, so
                // "A" becomes "41".
                outStrBuilder.append(String.format("%02x", tmpbytes[i]&0xff));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        return outStrBuilder.toString();
    }

    /**
     * 十六进制文字转化为无符号的字节
     * @param hexstr
     *                Hex 16进制码
     * @return byte[] 转化后的结果
     **/
    public static byte[] HexString2Bytes(String hexstr) {
        // Two characters make one byte, so a trailing odd character is ignored.
        byte[] b = new byte[hexstr.length() / 2];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            char c0 = hexstr.charAt(j++);
            char c1 = hexstr.charAt(j++);
            // For "1f", parse gives 1 and 15, and (1 << 4) | 15 = 0x1f.
            b[i] = (byte) ((parse(c0) << 4) | parse(c1));
        }
        return b;
    }

    /**
     * The checks run from the highest range down, so lowercase letters are caught before uppercase
     * letters and digits; the & 0x0f keeps each result in 0..15.
     */
    private static int parse(char c) {
        if (c >= 'a')
            return (c - 'a' + 10) & 0x0f;
        if (c >= 'A')
            return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }

    /**
     * 十六进制转化为文字
     * @param hexstr
     * @return
     */
    public static String HexStringToGb2312(String hexstr) {
        String outStr = null;
        if (hexstr == null) {
            return null;
        }

        byte[] bytes = HexString2Bytes(hexstr);
        try {
            // The bytes are decoded as GB2312. The method returns null if the input is null or the
            // charset is unsupported.
            outStr = new String(bytes, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return outStr;
    }

    /**
     * 判断输入的字符串是否为0-9的数字
     * @param inputStr
     * @param minVal, 最小值
     * @param maxVal, 最大值
     * @return
     */
    public static boolean isRegNumVal(String inputStr, int minVal, int maxVal)   {
        int inputNum;
        // "[0-9]*" also matches the empty string. parseInt then throws for it, and for digit runs
        // that overflow int, so both return false through the catch below.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(inputStr);
        if (isNum.matches()) {
            try {
                inputNum = Integer.parseInt(inputStr);
                // Both bounds are inclusive, so "5" with a range of 1 to 10 is accepted.
                if ((inputNum < minVal) || (inputNum > maxVal)) {
                    return false;
                } else {
                    return true;
                }
            } catch( NumberFormatException ex) {
                ex.printStackTrace();
                return false;
            }
        }

        return false;
    }

    /**
     * 编辑区打字长度预先判断
     * @param hmLabel
     */
    public static void preEditLabelContent(HashMap<String, String> hmLabel) {
        Iterator<Map.Entry<String, String>> iter = hmLabel.entrySet().iterator();
        String[] m_arrayPara;
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            // Values are expected to look like "TYPE,...|content", and the type is the part before
            // the first comma.
            m_arrayPara = entry.getValue().split("\\|");
            if (m_arrayPara.length == 2) {
                String arrayType[] = m_arrayPara[0].split(",");
                if (arrayType[0].equals("STR")) {
                    // Replacing the value of a key that already exists does not change the
                    // HashMap's structure, so iterating on afterwards is allowed. For example,
                    // "STR,10|hello" becomes "STR,5|hello".
                    hmLabel.put(key, "STR," + m_arrayPara[1].length() + "|" + m_arrayPara[1]);
                }
            } else {
                int checkFieldLength = m_arrayPara.length;
            }
        }
    }

    /**
     * 判断是否为一个合法的IP地址
     * 支持 127.0.0.1 -- 127.0.0.255 x.x.x.* 通配
     * @param strIpAddress
     * @return true 合法 false 非法
     */
    public static boolean isIp(String strIpAddress) {
        String strIp = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
        Pattern pattern = Pattern.compile(strIp);
        Matcher matcher = pattern.matcher(strIpAddress);
        return matcher.matches();
    }

    /**
     * 判断是否为一个合法的MAC地址
     * @param strMacAddress
     * @return true 合法 false 非法
     */
    public static boolean isMac(String strMacAddress) {
        // Requires six hex pairs separated by colons with either letter case, such as
        // "0A:1b:00:00:00:01".
        String strMac = "^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$";
        Pattern pattern = Pattern.compile(strMac);
        Matcher matcher = pattern.matcher(strMacAddress);
        return matcher.matches();
    }
}
