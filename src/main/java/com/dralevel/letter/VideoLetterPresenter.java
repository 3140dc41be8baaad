/*
 * Passes calls from a VideoLetterView through to VideoLetterModel. addTaskListener must be called
 * first, because getRecentUser hands the stored view to the model. sendback forwards a reply's
 * sender id, receiver id, task id, index id, content and type unchanged.
 */
package com.dralevel.letter;

public class VideoLetterPresenter {
    private VideoLetterModel videoLetterModel = new VideoLetterModel();
    private VideoLetterView videoLetterView;

    public VideoLetterPresenter addTaskListener(VideoLetterView videoLetterView) {
        this.videoLetterView = videoLetterView;
        return this;
    }

    public void getRecentUser() {
        videoLetterModel.getRecentUser(videoLetterView);
    }

    public void clearNewMsg(String userId) {
        videoLetterModel.clearNewMsg(userId);
    }

    public void sendback(String fromId, String toId, String taskid, String indexid, String con, String msgType) {
        videoLetterModel.sendback(fromId, toId, taskid, indexid, con, msgType);
    }
}
