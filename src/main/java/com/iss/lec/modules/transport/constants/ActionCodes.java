package com.iss.lec.modules.transport.constants;

/**
 * action code for transport module
 */
public class ActionCodes {

    /**
     * Codes run 100 to 102. 101 and 102 equal PaymentStatusPresenter's MODE_CANCEL and MODE_UNSHELVE.
     */
    public static final int MODE_ONE = 100;
    public static final int MODE_TWO = 101;
    public static final int MODE_THREE = 102;
}
