/*
 * Callback that receives the list of video-letter senders.
 */
package com.dralevel.letter;

import com.db.RecentItem;

import java.util.LinkedList;

public interface VideoLetterView {
    void moreDataList(LinkedList<RecentItem> personBeen);
}
