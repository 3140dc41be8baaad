/*
 * Holds the choice lists for the profile form, each a list of Option entries, one list per field.
 */
package com.dralevel.info;

import com.util.Option;

import java.util.List;

/**
 * 资料的选项列表
 */
public class OptionBean {
    /**
     * Public fields with no defaults, so a list that is absent from the data stays null.
     */
    public List<Option> hobbylist;
    public List<Option> personalitylist;
    public List<Option> graduatelist;
    public List<Option> joblist;
    public List<Option> incomelist;
    public List<Option> houselist;
    public List<Option> carlist;
    public List<Option> marrylist;
    public List<Option> childlist;
    public List<Option> distancelist;
    public List<Option> lovetypelist;
    public List<Option> livetoglist;
    public List<Option> withparentlist;
    public List<Option> poslist;
}
