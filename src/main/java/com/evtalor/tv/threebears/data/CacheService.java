package com.evtalor.tv.threebears.data;

import java.io.File;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

/**
 * The app's cache folder (AppConstants.CACHE_DIR under the app cache): emptied and made ready at
 * start, emptied when the video page closes.
 */
public class CacheService extends ComponentBase {

    public void handleCache() {
        clear();
        cacheDir().mkdirs();
    }

    public void clear() {
        // listFiles gives null when the folder does not exist yet, as on first start.
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // A non-empty subfolder is left in place, since delete removes only files and
                // empty folders.
                file.delete();
            }
        }
    }

    private File cacheDir() {
        return new File(context.getCacheDir(), AppConstants.CACHE_DIR);
    }
}
