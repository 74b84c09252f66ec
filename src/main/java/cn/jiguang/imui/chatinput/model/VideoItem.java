package cn.jiguang.imui.chatinput.model;

/**
 * A video file picked or recorded in the chat input bar, with its length.
 */
public class VideoItem extends FileItem {

    private final long duration;

    public VideoItem(String filePath, String fileName, String size, String date, long duration) {
        super(filePath, fileName, size, date);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
