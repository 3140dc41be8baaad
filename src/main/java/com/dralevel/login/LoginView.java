/*
 * Receives the result of a login attempt.
 */
package com.dralevel.login;

public interface LoginView {
    void loginSuc();

    void loginFail();
}
