/*
 * Maps a ZXing format name to a business type. Names in the two-dimensional set give 2, and every
 * other valid name gives 1.
 */
package com.iss.ua.common.component.quickmark.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * 条码格式对应的业务类型：一维码为订单条码（1），二维码为委托书条码（2）
 */
public final class BarcodeTypes {
  private static final int TYPE_ORDER = 1;
  private static final int TYPE_PROXY_BOOK = 2;

  private static final Set<BarcodeFormat> TWO_D_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
      BarcodeFormat.PDF_417, BarcodeFormat.AZTEC, BarcodeFormat.MAXICODE);

  private BarcodeTypes() {
  }

  public static int toType(String barcodeFormatName) {
    // valueOf throws IllegalArgumentException for a name that matches no constant (for example
    // "qr_code" in lower case) and NullPointerException for null.
    return TWO_D_FORMATS.contains(BarcodeFormat.valueOf(barcodeFormatName)) ? TYPE_PROXY_BOOK : TYPE_ORDER;
  }
}
