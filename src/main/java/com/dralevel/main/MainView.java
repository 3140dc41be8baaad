/*
 * Receives a string result from the main model.
 */
package com.dralevel.main;

public interface MainView {
    void onShowString(String s);
}
