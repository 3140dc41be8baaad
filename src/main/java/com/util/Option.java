/*
 * A value and label pair; toString returns the label, which the selection widgets show as button
 * text while matching on value.
 */
package com.util;

/**
 * 资料选项：值和显示的名字
 */
public class Option {
    public String value;
    public String name;

    public Option() {
    }

    public Option(String value, String name) {
        this.value = value;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
