/*
 * Reduces a recognised phrase to a compact form so it can be compared with command words. Callers
 * share one stateless instance.
 */
package com.iss.lec.thirdpart.baidusdk.text;

import java.text.Normalizer;
import java.util.Locale;

/**
 * 语音识别文本规范化：全角转半角，去掉空白和标点，英文转小写，便于与指令词比较。
 */
public class TextNormalizer {

    private static final TextNormalizer INSTANCE = new TextNormalizer();

    public static TextNormalizer getInstance() {
        return INSTANCE;
    }

    /**
     * 例如 "好的，接 单！" 得到 "好的接单"
     */
    public String normalize(String text) {
        String halfWidth = Normalizer.normalize(text, Normalizer.Form.NFKC);
        // NFKC has already turned full-width letters and digits into their half-width forms. The
        // pattern then removes whitespace, punctuation and separators, and Locale.ROOT keeps the
        // lower-casing the same in any device locale. For example, "ＯＫ 接单" becomes "ok接单".
        return halfWidth.replaceAll("[\\s\\p{P}\\p{Z}]", "").toLowerCase(Locale.ROOT);
    }
}
