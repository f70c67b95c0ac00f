package com.f2c.changjiw.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

public class StringUtil {
    /**
     * 构建前后两段字号不同的字符串
     * @param preText 符号
     * @param preTextSize 符号大小
     * @param afterText 文本
     * @param afterTextSize 文本大小
     * @return
     */
    public static SpannableString SpannableStringBuild(String preText, int preTextSize, String afterText, int afterTextSize) {
        // AbsoluteSizeSpan sizes are pixels. For example, "¥" at 12 and "99" at 18 gives [0,1) at
        // 12px and [1,3) at 18px. Exclusive bounds keep text inserted at an edge out of either
        // span.
        SpannableString sp = new SpannableString(preText+afterText);// 定义特殊字符串的格式
        sp.setSpan(new AbsoluteSizeSpan(preTextSize),0,preText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(afterTextSize),preText.length(),sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
