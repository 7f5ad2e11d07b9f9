/*
 * Keeps a once-only flag as an empty marker file in a backup folder on external storage: the first
 * call returns false and later calls return true.
 */
package taltetra.backup247.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GeneralUtil {

    // Returns true if the marker file exists; otherwise creates it and returns false.
    public static boolean checkFlag() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/backup");
        file.mkdirs();
        File iFile = new File(file, "map_admin.sys");
        if (iFile.exists()) {
            return true;
        }
        try {
            // Opening and closing the stream only creates the empty file; if that throws an
            // IOException, it is printed and false is still returned.
            FileOutputStream fileStream = new FileOutputStream(iFile);
            fileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
