/*
 * Holds the video switch as a string flag.
 */
package com.dralevel.main;

import com.util.model.AbBaseBean;

public class VideoBean extends AbBaseBean {
    //0:关闭 1:打开
    public String isOpen;

    public String getIsOpen() {
        return isOpen;
    }
}
