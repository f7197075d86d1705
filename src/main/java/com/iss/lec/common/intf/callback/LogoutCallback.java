/*
 * Result callback that can also be told to log the user out.
 */
package com.iss.lec.common.intf.callback;

public interface LogoutCallback extends ResultCallback {
    void logout();
}
