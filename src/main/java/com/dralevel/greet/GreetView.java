/*
 * Callbacks for loading the current greeting and for the result of saving it.
 */
package com.dralevel.greet;

public interface GreetView {
    void loadGreet(String greetContent);

    void checkSuc();

    void checkFail();
}
