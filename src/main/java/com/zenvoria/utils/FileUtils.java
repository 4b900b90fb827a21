/*
 * Copies face-model files from the app's assets into a FaceModels folder on external storage.
 * copyFiles creates the folder, then copies each model by index, skipping any file that already
 * exists. The two arrays are parallel: the entry at an index in MODEL_NAME_LIST is the asset
 * copied to the path at the same index in MODEL_PATH_LIST, so their order and length must match.
 */
package com.zenvoria.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static final String MODEL_ROOT =  Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"FaceModels"+File.separator ;
    public static final String MODEL_PATH_LIST[] = {
        MODEL_ROOT + "cdcn95_verify_EU2zo_iter_50000_noLargeedged.dat",
                MODEL_ROOT + "cdcn_iter_500000_v52017_edged.dat",
                MODEL_ROOT + "nocross_12_17w.dat",
                MODEL_ROOT + "model95_EU2ZO_noPre_1122_PP_D5_015_noAug.bin",
                MODEL_ROOT + "rfilter.png",
                MODEL_ROOT + "nrfilter.png",
                MODEL_ROOT + "base.pnt",
                MODEL_ROOT + "overstate0.pnt",
                MODEL_ROOT + "overstate1.pnt",
    };


    public static final String MODEL_NAME_LIST[] = {
"cdcn95_verify_EU2zo_iter_50000_noLargeedged.dat",
"cdcn_iter_500000_v52017_edged.dat",
"nocross_12_17w.dat",
"model95_EU2ZO_noPre_1122_PP_D5_015_noAug.bin",
"rfilter.png",
"nrfilter.png",
"base.pnt",
"overstate0.pnt",
"overstate1.pnt",
    };

    /**
     * mkdir creates only the last folder level, and its result is not checked.
     */
    public static void copyFiles(Context context) {
        String rootSDCard = Environment.getExternalStorageDirectory().getAbsolutePath();

        File file = new File(rootSDCard + File.separator + "FaceModels");
        if (!file.exists()) {
            file.mkdir();
        }
        for (int i = 0; i < MODEL_PATH_LIST.length; i++) {
            copyModelToSDCard(context,i);
        }
    }

    private static void copyModelToSDCard(Context context,int index) {
        File modelFile = new File(MODEL_PATH_LIST[index]);
        // An existing file is never overwritten, even if it differs from the asset.
        if (modelFile.exists()) {
            return;
        }
        try {
            copyBigDataToSDCard(context, MODEL_NAME_LIST[index], MODEL_PATH_LIST[index]);
        } catch (IOException e) {
            // Removes a partly written file so the next copyFiles call copies it again.
            modelFile.delete();
        }
    }
    /**
     * 将model拷贝到sdcard中
     *
     * @throws IOException
     */
    private static void copyBigDataToSDCard(Context context, String modelName,String tarPath) throws IOException {
        // If the asset cannot be opened, the IOException is thrown before any output file is
        // created.
        InputStream myInput = context.getAssets().open(modelName);
        OutputStream myOutput = null;
        try {
            myOutput = new FileOutputStream(tarPath);
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            // The loop copies 1 KB at a time and ends when read returns -1 at the end of the
            // asset.
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
        } finally {
            try {
                // The nested finally closes the output stream even if closing the input throws.
                myInput.close();
            } finally {
                if (myOutput != null) {
                    myOutput.close();
                }
            }
        }
    }
}
