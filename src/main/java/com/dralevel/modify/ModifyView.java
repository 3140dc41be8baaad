/*
 * Receives the outcome of a password change.
 */
package com.dralevel.modify;

public interface ModifyView {
    void modifyPasswordSuc();

    void modifyPasswordFail();
}
