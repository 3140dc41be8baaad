/*
 * Reply bean holding the saved greeting text and its review status.
 */
package com.dralevel.greet;

import com.util.model.AbBaseBean;

public class EditGreetBean extends AbBaseBean {
    public String greetContent;
    //审核状态 1:通过
    public int through;

    /**
     * Only a value of exactly 1 counts as passed; 0, which is also the int default, and any other
     * value count as not passed.
     */
    public boolean hasThrough() {
        return through == 1;
    }
}
