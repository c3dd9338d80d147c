package videos;

import java.util.ArrayList;

/** The videos of the app config. */
public class VideoList extends ArrayList<Video> {

    /**
     * Appends a newly made video and returns it so the caller can fill it in.
     */
    public Video addVideo() {
        Video video = new Video();
        add(video);
        return video;
    }
}
