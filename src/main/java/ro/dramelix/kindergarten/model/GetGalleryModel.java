/*
 * JSON filter model for galleries, holding a list of child ids, a child name, a date range and
 * three flags. Every field except the id list is a String, including the dates and the flags, so
 * the values travel as JSON strings and their format is set by whoever fills them.
 */
package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetGalleryModel {

    /**
     * key_ChildIds is lower camel case ("childIds") while every other key starts uppercase;
     * matching the server depends on this exact spelling.
     */
    private static final   String  key_ChildIds = "childIds",
            key_ChildName = "ChildName",
            key_StartDate = "StartDate",
            key_EndDate = "EndDate",
            key_HasPhoto = "HasPhoto",
            key_IsPublic = "IsPublic",
            key_IsPrivate = "IsPrivate";

    @SerializedName(key_ChildIds)
    private ArrayList<String> childIds;

    @SerializedName(key_ChildName)
    private String childName;

    /**
     * The dates are plain strings, and this class neither parses nor checks their format.
     */
    @SerializedName(key_StartDate)
    private String startDate;

    @SerializedName(key_EndDate)
    private String endDate;

    /**
     * These three flags are Strings, so a value such as "true" serializes as a quoted JSON string,
     * not a JSON boolean.
     */
    @SerializedName(key_HasPhoto)
    private String hasPhoto;

    @SerializedName(key_IsPublic)
    private String isPublic;

    @SerializedName(key_IsPrivate)
    private String isPrivate;


    @Override public String toString() {
        return "Response{" +
                "ChildIds='" + childIds + '\'' +
                ", childName='" + childName + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", hasPhoto='" + hasPhoto + '\'' +
                ", isPrivate='" + isPrivate + '\'' +
                ", isPublic='" + isPublic + '\'' +
                '}';
    }

    public ArrayList<String> getChildIds() {
        return childIds;
    }

    public void setChildIds(ArrayList<String> childIds) {
        this.childIds = childIds;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(String hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }


}
