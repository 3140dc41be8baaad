/*
 * Result of a registration request: success or failure.
 */
package com.dralevel.girlreg;

public interface GirlRegView {
    void registerSuc();

    void registerFail();
}
