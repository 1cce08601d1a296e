/*
 * Holds input validation patterns and checks a string against one of them.
 */
package com.elletix.refinedtaste.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

//常用校验
    public static final String PHONE_PATTERN = "^[0-9]{11}$"; // 手机号码
    public static final String WORD_PATTERN = "^\\w{1,10}$"; // 1到10位字母、数字或下划线
    public static final String SIX_DIGIT_PATTERN = "^[0-9]{6}$"; // 六位数字
    public static final String NUMBER_5_TO_11_PATTERN = "^\\d{5,11}$"; // 5到11位数字
    public static final String ACCOUNT_PATTERN = "^[A-Za-z0-9-_]{6,20}$"; // 用户名（只允许大小写字母，数字，_，- ，长度在6-20之间）
    /**
     * "150" and "299" match, while "300" and "99" do not; the optional form below also accepts two
     * digits such as "99".
     */
    public static final String THREE_DIGIT_PATTERN = "^[1-2]\\d{2}$"; // 3位数（100-299）
    public static final String OPTIONAL_THREE_DIGIT_PATTERN = "^[1-2]?\\d{2}$"; // 两位数或3位数（100-299）

    public static boolean matches2(String input, String pattern) {
        // The pattern is compiled on each call, and matches requires the whole input to fit; a
        // null input throws NullPointerException.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        return m.matches();
    }
}
