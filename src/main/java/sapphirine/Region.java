package sapphirine;

import com.google.gson.annotations.SerializedName;

/**
 * A region that users may ask to have servers in.
 */
public class Region {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
