package standin.media;

import com.quadara.elnolin.ElnolinMediaSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plain stand-in for the app's native media library (libelnolin_media, loaded by ElnolinMediaSdk
 * and not in the tree): an ffmpeg command line run by ElnolinMediaSdk.comment (camera.CompressAsynTask
 * trims, scales and crops a video to H.264/AAC with it). This machine serves no ffmpeg, so the
 * library loads as nothing and every command comes back failed (exit code 1, no output file), as
 * ffmpeg ends when it can't do its work; the code then takes its failure branch. Registered as a
 * Robolectric shadow in robolectric.properties.
 */
@Implements(ElnolinMediaSdk.class)
public class ElnolinMediaLibrary {

    /** The library's load (System.loadLibrary("elnolin_media")): nothing to load here. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** Runs an ffmpeg command line of argc arguments: not run, exit code 1. */
    @Implementation
    protected int comment(int argc, String[] argv) {
        System.out.println("[standin] elnolin_media: no ffmpeg here, not run: " + String.join(" ", argv));
        return 1;
    }
}
