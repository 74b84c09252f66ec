package cn.jiguang.imui.chatinput.model;

/**
 * A picture or video file picked in the chat input bar.
 */
public class FileItem {

    public enum Type {
        Image, Video
    }

    private final String filePath;
    private final String fileName;
    private final String size;
    private final String date;

    public FileItem(String filePath, String fileName, String size, String date) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.size = size;
        this.date = date;
    }

    public String getFilePath() {
        return filePath;
    }

    /** A video by its file name's extension, else a picture. */
    public Type getType() {
        String name = filePath == null ? "" : filePath.toLowerCase();
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov") ? Type.Video : Type.Image;
    }
}
