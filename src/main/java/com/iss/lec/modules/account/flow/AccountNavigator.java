/*
 * Static helpers that build intents for the login and register screens. Both register helpers put
 * the account type under IntentKeys.LOGIN_ACCOUNT_TYPE, so the register screen can read it back
 * from its intent.
 */
package com.iss.lec.modules.account.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iss.lec.modules.account.constants.IntentKeys;
import com.iss.lec.modules.account.ui.LoginActivity;
import com.iss.lec.modules.account.ui.RegisterActivity;

public class AccountNavigator {
    /**
     * Private constructor, so the class cannot be instantiated from outside and only its static
     * methods are used.
     */
    private AccountNavigator() {

    }

    /**
     * The caller's onActivityResult receives requestCode when the register screen finishes with a
     * result.
     */
    public static void openRegisterForResult(Activity activity, String accountType, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(IntentKeys.LOGIN_ACCOUNT_TYPE, accountType);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * jump to login, clearing the activities above it
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a non-Activity Context such as the application context.
        // CLEAR_TOP reuses an existing login screen lower in the stack instead of adding a second
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * jump to register
     */
    public static void openRegister(Context context, String accountType) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(IntentKeys.LOGIN_ACCOUNT_TYPE, accountType);
        context.startActivity(intent);
    }
}
