/*
 * Splits an Alipay result string into its status, result and memo parts once, in the constructor,
 * and keeps them for the getters. A part with an unknown key is skipped, a missing part leaves its
 * field null, and empty input leaves all three null.
 */
package com.elletix.refinedtaste.codec;

import android.text.TextUtils;

/**
 * 支付宝支付结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

    private final String rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /** 拆出 resultStatus、result、memo 三段 */
    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be checked before result, because "resultStatus" also starts with
            // "result" and would otherwise be stored as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // Takes the text between the key's opening brace and the part's last closing brace, so
        // "memo={ok}" gives "ok" and "result={{a}}" gives "{a}".
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
