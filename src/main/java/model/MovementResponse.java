/*
 * Gson target for the 4D wallpaper reply: the top-level object carries a status flag and a data
 * object, which in turn holds the list of movement entries and a list of all ids. Fields map by
 * their SerializedName keys, and keys absent from the JSON leave fields null.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovementResponse {

    @Expose
    @SerializedName("status")
    public Boolean status;
    @Expose
    @SerializedName("data")
    public MovementData data;

    public MovementData getData() {
        return data;
    }

    /**
     * One entry; movements, speed_division and folder_id are kept as raw strings with no parsing.
     */
    public class Movement {

        @Expose
        @SerializedName("layers")
        public List<String> layers;
        @Expose
        @SerializedName("movements")
        public String movements;
        @Expose
        @SerializedName("folder_id")
        public String folderId;
        @Expose
        @SerializedName("speed_division")
        public String speedDivision;
        @Expose
        @SerializedName("thumb_img")
        public String thumbImg;

        public String getFolderId() {
            return this.folderId;
        }

        public List<String> getLayers() {
            return this.layers;
        }

        public String getMovements() {
            return this.movements;
        }

        public String getSpeedDivision() {
            return this.speedDivision;
        }

        public String getThumbImg() {
            return this.thumbImg;
        }

    }

    /**
     * Named data like its parent's field, so the path to entries is getData().getData().
     */
    public class MovementData {

        @Expose
        @SerializedName("data")
        public List<Movement> data;
        @Expose
        @SerializedName("all_ids")
        public List<String> allIds;

        public List<String> getAllIds() {
            return this.allIds;
        }

        public List<Movement> getData() {
            return this.data;
        }

    }

}
