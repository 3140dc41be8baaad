/*
 * Result of the phone binding request.
 */
package com.dralevel.idvetify;

public interface PhoneView {
    void bindSuc();

    void bindFail();
}
