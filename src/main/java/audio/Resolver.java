package audio;

import android.content.Context;

import java.io.File;

import app.callbacks.ProgressListener;
import app.catalog.Source;
import app.catalog.SourceType;
import app.catalog.Volume;
import app.media.FileResolver;
import app.media.FindRequest;

/**
 * Finds the files of audio sources on the device. A folder source names its folder (an absolute
 * path, or one under the app's external files); a download source keeps its files in the app's
 * "audio" folder, one folder per source key. Until a search or download has confirmed the folder
 * ({@link #setReady}), a search reports progress, so the "looking for file" message shows.
 */
public class Resolver implements FileResolver {
    private final Context context;
    private boolean ready = false;

    public Resolver(Context context) {
        this.context = context;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String resolveDirectory(Source source) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        if (source != null && source.getType() == SourceType.FOLDER && source.getFolder() != null) {
            File folder = new File(source.getFolder());
            return folder.isAbsolute() ? folder.getPath() : new File(base, source.getFolder()).getPath();
        }
        File dir = new File(base, "audio");
        if (source != null && source.hasKey()) {
            dir = new File(dir, source.getKey());
        }
        return dir.getPath();
    }

    @Override
    public String findLocal(FindRequest request, ProgressListener listener) {
        if (!ready && listener != null) {
            listener.onProgress();
        }
        String dir = resolveDirectory(request.getSource());
        Volume volume = request.getVolume();
        String found = null;
        for (String name : new String[] { volume.getName(), volume.getSortName() }) {
            if (found == null && name != null && new File(dir, name).isFile()) {
                found = new File(dir, name).getPath();
            }
        }
        ready = true;
        return found;
    }

    @Override
    public String findVideo(FindRequest request, ProgressListener listener) {
        return findLocal(request, listener);
    }
}
