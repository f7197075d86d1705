/*
 * Turns server-supplied validation rules into regex strings, sets up order input boxes for upper
 * case and hints, and expands semicolon-separated number input, including Start+Count ranges, into
 * a full list written back into an EditText. Each get*Regex method falls back to a
 * match-everything pattern when the rule object or its field is missing; otherwise it strips the
 * rule's slash delimiters. A caller passes that regex to generateNumbers, which appends the range
 * pattern to it for range items. All members are static and keep no state.
 */
package com.iss.lec.modules.order.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.account.ui.SimpleTextWatcher;
import com.iss.lec.sdk.entity.subentity.ValidateBeanVO;
import com.iss.ua.common.util.log.Logger;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单输入框校验器
 */
public class OrderInputValidator {
    private static final String PLUS = "+";
    private static final String SEPARATOR = ";";
    private static final String SLASH = "/";
    private static final String SLASH_SUFFIX = "$/";//正则后缀
    /**
     * The count part allows 1 to 99: a first digit 1-9, then at most one more digit.
     * generateNumbers appends this after the caller's regex, so a range item is checked against
     * that regex followed by digits, '+', and the count.
     */
    public static final String PLUS_RANGE_PATTERN = "[0-9][0-9]*\\+[1-9][0-9]{0,1}";//Start+Count范围 最多两位

    /**
     * Checked against the expanded output, separators included, not against the raw input.
     */
    private static final int MAX_LENGTH = 900;//最大字符数

    /**
     * 无验证规则正则式（匹配所有）
     */
    public static String getMatchAllRegex() {
        // The class pair covers every character, so this matches any string, including empty text
        // and newlines.
        return "[\\w\\W]*";
    }

    /**
     * 获取运单号正则
     */
    public static String getWayBillRegex(ValidateBeanVO validateBeanVO) {
        // A null rule object and an empty wayBillReg both fall back to the match-all pattern.
        if (validateBeanVO == null || TextUtils.isEmpty(validateBeanVO.wayBillReg)) {
            return getMatchAllRegex();
        } else {
            return stripRegexDelimiters(validateBeanVO.wayBillReg);
        }
    }

    /**
     * 消除Regex前后的正则符号
     */
    private static String stripRegexDelimiters(String regex) {
        // Removes one leading '/' and one trailing '$/'; e.g. '/^[A-Z]\d+$/' becomes '^[A-Z]\d+'.
        // The '$' goes with the suffix, and a trailing '/' without '$' before it is kept.
        if (regex.startsWith(SLASH)) {
            regex = regex.substring(SLASH.length());
        }
        if (regex.endsWith(SLASH_SUFFIX)) {
            regex = regex.substring(0, regex.length() - SLASH_SUFFIX.length());
        }
        return regex;
    }

    /**
     * 绑定输入框为大写
     */
    public static void bindUpperCase(final EditText editText) {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    // Locale.ENGLISH keeps the case mapping the same whatever the device locale
                    // is, so letters such as 'i' do not map differently.
                    String upperCaseText = s.toString().toUpperCase(Locale.ENGLISH);
                    // setText re-enters afterTextChanged. On that second pass the text is already
                    // upper case, so this check makes it a no-op and the loop ends. The caret is
                    // then moved to the end of the new text.
                    if (!upperCaseText.equals(s.toString())) {
                        editText.setText(upperCaseText);
                        editText.setSelection(upperCaseText.length());
                    }
                }
            }
        });
    }


    /**
     * Each non-null box gets its matching remark as its hint; a null rule object leaves all hints
     * unchanged.
     */
    public static void setHints(ValidateBeanVO validateBeanVO, EditText mEtWaybillNo, EditText mEtCarNo, EditText mEtPackageNo) {
        if (validateBeanVO != null) {
            if (mEtWaybillNo != null) {
                mEtWaybillNo.setHint(validateBeanVO.wayBillRemark);
            }
            if (mEtCarNo != null) {
                mEtCarNo.setHint(validateBeanVO.carRemark);
            }
            if (mEtPackageNo != null) {
                mEtPackageNo.setHint(validateBeanVO.boxRemark);
            }
        }
    }

    /**
     * 生成填写数字
     * 支持范围录入,分号分隔，整体输入不能超过900位字符
     *
     * @param inputText        输入文本信息
     * @param targetEditText   填入的目标EditText
     * @param validationRegext 验证正则
     */
    public static boolean generateNumbers(String inputText, EditText targetEditText, String validationRegext) {
        StringBuffer resultNumbers = new StringBuffer();
        // Range items are checked against the caller's regex directly followed by
        // PLUS_RANGE_PATTERN. E.g. with the match-all regex, 'AB100+3' is tested against
        // '[\w\W]*[0-9][0-9]*\+[1-9][0-9]{0,1}'.
        String matchesPattern = validationRegext + PLUS_RANGE_PATTERN;

        // split drops trailing empty pieces and the loop skips inner ones, so 'A;;B;' yields only
        // the items A and B.
        String items[] = inputText.split(SEPARATOR);
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            // Any item containing '+' is treated as a range. Any item that fails its check aborts
            // the whole call with false before the EditText is touched.
            if (item.contains(PLUS)) {//范围
                if (!Validator.matchesPattern(item, matchesPattern)) {
                    Logger.info(">> 模板格式不正确");
                    return false;
                }

                try {
                    String[] tokens = item.split("\\+");
                    String beginToken = tokens[0];//开始值
                    String countToken = tokens[1];//数量

                    String preffix = "";
                    long begin = 0l;
                    long count = 0l;
                    // Every digit run in the start token is visited, and the last one becomes the
                    // start number; the text before that number's last occurrence becomes the
                    // prefix. E.g. 'AB100' gives begin 100 and prefix 'AB'; 'A1B20' gives begin 20
                    // and prefix 'A1B'.
                    Pattern p = Pattern.compile("[0-9][0-9]*");
                    Matcher m = p.matcher(beginToken);
                    while (m.find()) {
                        String digitRun = m.group(0);
                        if (!TextUtils.isEmpty(digitRun)) {
                            begin = Long.valueOf(digitRun);

                            String lastBeginNum = begin == 0 ? "0" : String.valueOf(begin);
                            int lastOcc = beginToken.lastIndexOf(lastBeginNum);
                            preffix = beginToken.substring(0, lastOcc);
                        }
                    }
                    // If the pattern matched, the count is 1 to 99.
                    count = Long.valueOf(countToken);

                    Logger.debug(">>Prex ：" + preffix);
                    Logger.debug(">>Star ：" + begin);
                    Logger.debug(">>Count：" + count);

                    // Emits count consecutive numbers, each followed by ';'. E.g. 'AB100+3' adds
                    // 'AB100;AB101;AB102;'.
                    for (long z = 0; z < count; z++) {
                        String itemNumber = preffix + (z + begin);
                        resultNumbers.append(itemNumber + SEPARATOR);
                    }

                } catch (NumberFormatException e) {
                    Logger.info(">> 模板格式不正确");
                    return false;
                }
            } else {//非范围
                if (!Validator.matchesPattern(item, validationRegext)) {
                    Logger.info(">> 格式不正确");
                    return false;
                }
                // Non-range items are copied exactly as typed, with ';' appended.
                resultNumbers.append(item + SEPARATOR);
            }
        }
        // The limit applies after expansion, so short range input can still fail. E.g.
        // ten-character numbers take 11 characters each with ';', so 82 of them (902 characters)
        // exceed 900.
        if (resultNumbers.toString().length() > MAX_LENGTH) {
            Logger.info("总长度大于900个字符");
            return false;
        }
        // Empty output, from blank input or input made only of separators, returns false and
        // leaves the EditText untouched. A null target still returns true when there is output;
        // otherwise the caret is placed after the final ';'.
        if (resultNumbers.length() > 0) {


            Logger.debug("生成结果：" + resultNumbers.toString());
            //填充文本
            if (targetEditText != null) {
                targetEditText.setText(resultNumbers.toString());
                targetEditText.setSelection(resultNumbers.toString().length());
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 获取车量号正则
     */
    public static String getCarRegex(ValidateBeanVO validateBeanVO) {
        // Same fallback-or-strip rule as the waybill regex, applied to carReg.
        if (validateBeanVO == null || TextUtils.isEmpty(validateBeanVO.carReg)) {
            return getMatchAllRegex();
        } else {
            return stripRegexDelimiters(validateBeanVO.carReg);
        }
    }

    /**
     * Same fallback-or-strip rule as the waybill regex, applied to boxReg.
     */
    public static String getBoxRegex(ValidateBeanVO validateBeanVO) {
        if (validateBeanVO == null || TextUtils.isEmpty(validateBeanVO.boxReg)) {
            return getMatchAllRegex();
        } else {
            return stripRegexDelimiters(validateBeanVO.boxReg);
        }
    }
}
