package com.pridetec.radioapp.manager;

import android.content.Context;

import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.model.RadioModel;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lists of each type in memory, with a copy of the radio lists on the device, and the radios'
 * favourite and playing states. The favourites are the list of type MainActivity.TYPE_FAVORITE.
 */
public class DataManager {

    private final Context context;
    /**
     * Each type's list, null until set or read; any model may be held, but only radios reach the
     * disk.
     */
    private final HashMap<Integer, ArrayList<?>> lists = new HashMap<>();

    public DataManager(Context context) {
        this.context = context;
    }

    /**
     * Unchecked: the caller names the element type the list was set with. Null when the type has
     * none.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> getListData(int type) {
        return (ArrayList<T>) lists.get(type);
    }

    /**
     * Replaces the list of the type and stores it.
     */
    public synchronized void setListData(int type, ArrayList<?> list) {
        lists.put(type, list);
        saveListCache(type);
    }

    /**
     * One JSON file per type in the app's private files dir, e.g. list_3.json for type 3.
     */
    private File cacheFile(int type) {
        return new File(context.getFilesDir(), "list_" + type + ".json");
    }

    /**
     * Loads the stored list of the type, if there is one; the favourites start empty.
     */
    public synchronized void readListCache(int type) {
        ArrayList<RadioModel> list = null;
        try {
            File file = cacheFile(type);
            if (file.exists()) {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    RadioModel radio = RadioModel.fromJson(array.getJSONObject(i));
                    // Liked follows the list's type: true in the favourites, false in any other
                    // cached list.
                    radio.setLiked(type == MainActivity.TYPE_FAVORITE);
                    list.add(radio);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Other types stay absent, so getListData returns null for them.
        if (list == null && type == MainActivity.TYPE_FAVORITE) {
            list = new ArrayList<>();
        }
        if (list != null) {
            lists.put(type, list);
        }
    }

    /**
     * Stores the radios of the type's list on the device.
     */
    public synchronized void saveListCache(int type) {
        ArrayList<?> list = lists.get(type);
        if (list == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (Object item : list) {
                // Only radios are written; any other model is dropped, so such a list stores as an
                // empty array.
                if (item instanceof RadioModel) {
                    array.put(((RadioModel) item).toJson());
                }
            }
            // The whole file is rewritten; a failed write is only logged and the list in memory
            // stays as it is.
            Files.write(cacheFile(type).toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored list on first use; for the favourites the result is never null.
     */
    private ArrayList<RadioModel> getList(int type) {
        if (getListData(type) == null) {
            readListCache(type);
        }
        return getListData(type);
    }

    private static int indexOf(ArrayList<RadioModel> list, long id) {
        // A null list counts as empty; the first radio with the id wins.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks each radio of the list that is in the list of the given type.
     */
    public void updateFavoriteStates(ArrayList<RadioModel> radios, int type) {
        ArrayList<RadioModel> favorites = getList(type);
        for (int i = 0; radios != null && i < radios.size(); i++) {
            radios.get(i).setLiked(indexOf(favorites, radios.get(i).getId()) >= 0);
        }
    }

    /**
     * Sets the playing state of the radio with the id; returns its index, or -1.
     */
    public int updatePlayingState(ArrayList<RadioModel> radios, long id, boolean playing) {
        int index = indexOf(radios, id);
        if (index >= 0) {
            radios.get(index).setPlaying(playing);
        }
        return index;
    }

    /**
     * Adds the radio to the end of the favourites, or removes it, and stores them.
     */
    public synchronized void setFavorite(RadioModel radio, boolean favorite) {
        ArrayList<RadioModel> favorites = getList(MainActivity.TYPE_FAVORITE);
        int index = indexOf(favorites, radio.getId());
        // Removing first keeps the favourites free of duplicates; favouriting again moves the
        // radio to the end.
        if (index >= 0) {
            favorites.remove(index);
        }
        if (favorite) {
            favorites.add(radio);
        }
        radio.setLiked(favorite);
        saveListCache(MainActivity.TYPE_FAVORITE);
    }
}
