/*
 * Serializable task with its id and a raw list of content entries.
 */
package com.dralevel.piaoliuping;

import java.io.Serializable;
import java.util.List;

/**
 * 漂流瓶/视频任务的内容：每一项是一个 MessageList 的 JSON 字符串
 */
public class PiaoLiuBean implements Serializable {
    public String taskid;
    public List contentAll;

    public List getContentAll() {
        return contentAll;
    }
}
