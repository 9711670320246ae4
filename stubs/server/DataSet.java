/*
 * Part of the stand-in for the app's API and image server (no registry serves it): the data the
 * stand-in server answers from.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in server's data: categories, wallpapers (each in one category) and 4D folders of
 * three layers, with the queries the four API calls make on them. {@link #standard()} is the
 * data set the server answers from by default; an empty {@code new DataSet()} filled through the
 * add methods serves other cases (e.g. no categories at all, which get_categories.php answers
 * with status false).
 *
 * <p>Lists come newest first (highest id first). Ids named in an exclude list are left out
 * before paging.
 */
public class DataSet {
    /** Rows per answer of all.php, all_data_by_category.php and get_4d_wallpaper.php. */
    public static final int PAGE_SIZE = 20;
    /** The category whose wallpapers are videos (thumbnails in live_thumb/, videos in live/). */
    public static final String LIVE = "live";
    /** The category of the exclusive tab. */
    public static final String EXCLUSIVE = "exclusive";

    /** A category: id, name (sent back as "category"), display name and image (in category/). */
    public static class Category {
        public final String id;
        public final String name;
        public final String displayName;
        public final String image;

        public Category(String id, String name, String displayName, String image) {
            this.id = id;
            this.name = name;
            this.displayName = displayName;
            this.image = image;
        }
    }

    /** A wallpaper: id, category name and file name (in small/ and hd/, or live_thumb/ for live). */
    public static class Wallpaper {
        public final int id;
        public final String category;
        public final String name;

        public Wallpaper(int id, String category, String name) {
            this.id = id;
            this.category = category;
            this.name = name;
        }
    }

    /**
     * A 4D folder: id, thumbnail and three layer files (all in 4D/&lt;id&gt;/), and per layer a
     * movement (int) and a speed division (float), each list comma-separated.
     */
    public static class Folder {
        public final int id;
        public final String thumb;
        public final List<String> layers;
        public final String movements;
        public final String speedDivision;

        public Folder(int id, String thumb, List<String> layers, String movements, String speedDivision) {
            this.id = id;
            this.thumb = thumb;
            this.layers = layers;
            this.movements = movements;
            this.speedDivision = speedDivision;
        }
    }

    public final List<Category> categories = new ArrayList<>();
    public final List<Wallpaper> wallpapers = new ArrayList<>();
    public final List<Folder> folders = new ArrayList<>();

    /**
     * The default data: ordinary categories nature, cars and animals, plus exclusive and live, 26
     * wallpapers in each (two pages, the first with an ad row before its 13th), and 24 4D folders.
     */
    public static DataSet standard() {
        DataSet data = new DataSet();
        String[][] categories = {
                {"1", "nature", "Nature"},
                {"2", "cars", "Cars"},
                {"3", "animals", "Animals"},
                {"4", EXCLUSIVE, "Exclusive"},
                {"5", LIVE, "Live"},
        };
        int id = 101;
        for (String[] c : categories) {
            data.addCategory(c[0], c[1], c[2], c[1] + ".jpg");
            for (int i = 0; i < 26; i++, id++) {
                data.addWallpaper(id, c[1], c[1] + "_" + id + (LIVE.equals(c[1]) ? ".gif" : ".jpg"));
            }
        }
        for (int f = 301; f <= 324; f++) {
            data.addFolder(f, "thumb.jpg", "layer_1.png", "layer_2.png", "layer_3.png",
                    (f % 2) + ",1,2", "8.0,4.0,2.0");
        }
        return data;
    }

    public DataSet addCategory(String id, String name, String displayName, String image) {
        categories.add(new Category(id, name, displayName, image));
        return this;
    }

    public DataSet addWallpaper(int id, String category, String name) {
        wallpapers.add(new Wallpaper(id, category, name));
        return this;
    }

    public DataSet addFolder(int id, String thumb, String layer1, String layer2, String layer3,
                             String movements, String speedDivision) {
        List<String> layers = new ArrayList<>();
        Collections.addAll(layers, layer1, layer2, layer3);
        folders.add(new Folder(id, thumb, layers, movements, speedDivision));
        return this;
    }

    /** The ids in a comma-separated exclude list such as "5,9," (blanks ignored). */
    public static Set<String> parseIds(String exclude) {
        Set<String> ids = new HashSet<>();
        if (exclude != null) {
            for (String id : exclude.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** The categories other than exclusive and live (the app's category list). */
    public List<Category> ordinaryCategories() {
        List<Category> result = new ArrayList<>();
        for (Category c : categories) {
            if (!EXCLUSIVE.equals(c.name) && !LIVE.equals(c.name)) {
                result.add(c);
            }
        }
        return result;
    }

    /** The category called name, or null. */
    public Category category(String name) {
        for (Category c : categories) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Page {@code page} (from 1) of the wallpapers in category (all but live ones when category is
     * null), newest first, leaving out the excluded ids.
     */
    public List<Wallpaper> wallpapers(String category, Set<String> exclude, int page) {
        List<Wallpaper> matching = new ArrayList<>();
        for (Wallpaper w : wallpapers) {
            boolean inCategory = category == null ? !LIVE.equals(w.category) : category.equals(w.category);
            if (inCategory && !exclude.contains(String.valueOf(w.id))) {
                matching.add(w);
            }
        }
        Collections.sort(matching, (a, b) -> Integer.compare(b.id, a.id));
        return page(matching, page);
    }

    /** The first page of 4D folders, newest first, leaving out the excluded folder ids. */
    public List<Folder> folders(Set<String> exclude) {
        List<Folder> matching = new ArrayList<>();
        for (Folder f : folders) {
            if (!exclude.contains(String.valueOf(f.id))) {
                matching.add(f);
            }
        }
        Collections.sort(matching, (a, b) -> Integer.compare(b.id, a.id));
        return page(matching, 1);
    }

    private static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    /** The wallpaper of category with file name, or null. */
    public Wallpaper wallpaper(String category, String name) {
        for (Wallpaper w : wallpapers) {
            if (w.category.equals(category) && w.name.equals(name)) {
                return w;
            }
        }
        return null;
    }

    /** The 4D folder with id, or null. */
    public Folder folder(String id) {
        for (Folder f : folders) {
            if (String.valueOf(f.id).equals(id)) {
                return f;
            }
        }
        return null;
    }
}
