/*
 * Result of the paid verification request.
 */
package com.dralevel.idvetify;

public interface IDVetifyView {
    void costSuc();

    void costFail();
}
