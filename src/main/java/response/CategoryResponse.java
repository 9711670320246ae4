/*
 * Gson target for the categories reply. The top-level object holds a status flag and a payload,
 * which groups stock and category lists of the same item shape, a single live item, a url string
 * and a feature list. Only the feature and category lists have getters on the payload; the others
 * are read through their public fields.
 */
package response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("data")
    public CategoryPayload data;

    public CategoryPayload getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }

    public class Feature {

        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("display_name")
        public String displayName;
        @Expose
        @SerializedName("img")
        public String image;
        @Expose
        @SerializedName("name")
        public String name;

        public String getDisplayName() {
            return this.displayName;
        }

        public String getImage() {
            return this.image;
        }
    }

    public class CategoryPayload {

        /**
         * The key is stock but the field is stocks; Gson matches on the SerializedName key.
         */
        @Expose
        @SerializedName("stock")
        public List<CategoryInfo> stocks;
        @Expose
        @SerializedName("live")
        public LiveItem live;
        @Expose
        @SerializedName("url")
        public String url;
        @Expose
        @SerializedName("category")
        public List<CategoryInfo> categories;
        @Expose
        @SerializedName("feature")
        public List<Feature> features;

        public List<Feature> getFeatures() {
            return this.features;
        }

        public List<CategoryInfo> getCategories() {
            return this.categories;
        }
    }

    /**
     * img is typed Object, so Gson fills it with whatever JSON shape arrives: a String for text, a
     * Double for numbers, a list or a map for nested values.
     */
    public class LiveItem {

        @Expose
        @SerializedName("img")
        public Object image;
        @Expose
        @SerializedName("display_name")
        public String displayName;
        @Expose
        @SerializedName("name")
        public String name;

    }

    /**
     * Shared shape for both the stock and category lists.
     */
    public class CategoryInfo {

        @Expose
        @SerializedName("display_name")
        public String displayName;
        @Expose
        @SerializedName("img")
        public String image;
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("name")
        public String name;

        public String getDisplayName() {
            return this.displayName;
        }

        public String getId() {
            return this.id;
        }

        public String getImage() {
            return this.image;
        }

        public String getName() {
            return this.name;
        }

    }

}
