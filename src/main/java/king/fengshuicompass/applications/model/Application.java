/*
 * Holds one listed application as read from JSON, and each field is filled from the key in its
 * SerializedName annotation. The JSON key "id" maps to applicationId, and time is a long while the
 * other fields are strings.
 */
package king.fengshuicompass.applications.model;

import com.google.gson.annotations.SerializedName;

public class Application {
    @SerializedName("id")
    public String applicationId;

    @SerializedName("packageId")
    public String packageId;

    @SerializedName("studio")
    public String studio;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("version")
    public String version;

    @SerializedName("rating")
    public String rating;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("type")
    public String type;

    @SerializedName("time")
    public long time;

}
