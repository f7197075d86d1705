/*
 * Single callback for reacting to a logout.
 */
package com.iss.lec.modules.account.view;

public interface LogoutView {
    public void onLogout();
}
