/*
 * Holds app-wide state in public static fields, such as the selected item, the connection flag, id
 * buffers, base URLs, features and categories. It also saves whole lists as Java-serialized files
 * in the app's private storage. saveList and loadList pair up by keyName. Because saveList first
 * empties the files directory, only the list saved last keeps its file: saving under
 * layerSettingsName removes a file written earlier under autoArrayName.
 */
package app.wallpaper.data;

import android.content.Context;
import android.net.Uri;

import app.wallpaper.data.render.texture.TextureHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import model.MovementResponse.Movement;
import response.CategoryResponse.CategoryInfo;
import response.CategoryResponse.Feature;

public class FileStorage {


    public static Uri uri;
    public static TextureHolder cachedTexture;
    public static InputStream inputStream;
    public static Movement selectedItem = null;
    public static boolean isConnected;

    public static StringBuffer homeIds = new StringBuffer();
    public static StringBuffer categoryIds = new StringBuffer();
    public static StringBuffer fourDIds = new StringBuffer();
    public static StringBuffer fourKIds = new StringBuffer();
    public static String  authLabel;
    /**
     * saveList compares each file name against this value while it clears the files directory.
     */
    public static String fileName = "helloWorld";
    /**
     * WallpaperRenderer.loadSettings reads its list of RendererSetting entries under this key.
     */
    public static String layerSettingsName = "ForData";
    public static String autoArrayName = "AutoArray";

    public static StringBuffer liveIds = new StringBuffer();
    public static String apiBaseUrl = "";
    public static String imageBaseUrl = "";
    public static List<Feature> features = new ArrayList<>();
    public static List<CategoryInfo> categories = new ArrayList<>();

    /**
     * Writes items with Java serialization to a private file named keyName. Elements must be
     * Serializable. Because all files are removed first, a failed write leaves no saved list at
     * all, and loadList then returns an empty list.
     */
    public static void saveList(Context context, String keyName, ArrayList items) {
        // Every file in the app's files directory is deleted before the list is written
        File[] list = new File(context.getFilesDir().getAbsolutePath()).listFiles();
        for (File file : list) {
            file.delete();
            if (file.getName().equals(fileName)) {
                file.delete();
            }

        }
        FileOutputStream fileOutputStream;
        try {
            // MODE_PRIVATE creates the file or overwrites it, readable only by this app.
            fileOutputStream = context.openFileOutput(keyName, Context.MODE_PRIVATE);
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(items);
                // Closing the object stream also closes the file stream beneath it; the finally
                // block still closes the file if writeObject throws, for example
                // NotSerializableException.
                objectOutputStream.close();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // Write failures are only printed, so the caller cannot tell whether the list was
            // stored.
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored list, or a new empty list when the file is missing, its classes no longer
     * match, or reading fails. The elements come back untyped, so callers cast them.
     */
    public static ArrayList loadList(Context context, String keyName) {
        ArrayList result = new ArrayList();
        FileInputStream fileInputStream;
        try {
            fileInputStream = context.openFileInput(keyName);
            ObjectInputStream objectInputStream =
                    new ObjectInputStream(fileInputStream);
            try {
                // If the file holds something other than an ArrayList, the ClassCastException is
                // not caught and reaches the caller.
                result = (ArrayList) objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            objectInputStream.close();
            fileInputStream.close();
        } catch (InvalidClassException e) {
            e.printStackTrace();
        } catch (IOException e) {

        }
        return result;
    }
}
