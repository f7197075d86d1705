/*
 * Lets a host activity learn that a login has finished.
 */
package com.iss.lec.modules.account.view;

public interface LoginCompleteView {
    void onLoginComplete();
}
