package com.elletix.refinedtaste.codec;

import android.text.TextUtils;

/**
 * 支付宝支付结果：resultStatus={9000};memo={..};result={..}
 */
public class PayResult {
    private final String rawResult;
    private String resultStatus;
    private String resultInfo;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /** 解析原始结果串 */
    public void parse() {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("result={")) {
                resultInfo = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        return part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
