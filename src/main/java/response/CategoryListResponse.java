/*
 * Gson target for list replies from the category and all-wallpapers endpoints: a status flag plus
 * a list of entries, each with id, name and category name.
 */
package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListResponse {

    @Expose
    @SerializedName("status")
    public Boolean status;
    /**
     * The explicit null matches the default; it stays null when the reply lacks a data key, so
     * callers must check before iterating.
     */
    @Expose
    @SerializedName("data")
    public List<CategoryEntry> data = null;

    public List<CategoryEntry> getData() {
        return this.data;
    }

    public class CategoryEntry {

        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("category_name")
        public String categoryName;
        @Expose
        @SerializedName("name")
        public String name;

        public String getCategoryName() {
            return this.categoryName;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
