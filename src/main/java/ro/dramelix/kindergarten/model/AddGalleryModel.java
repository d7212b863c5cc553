/*
 * JSON model for a gallery, holding a title, a description, a privacy flag and a list of per-child
 * GalleryObject entries. The JSON names are fixed by @SerializedName.
 */
package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddGalleryModel {

    /**
     * The JSON names are PascalCase and must match the server exactly; changing a constant renames
     * the field on the wire.
     */
    private static final String
            key_ChildQuantities = "ChildQuantities",
            key_Title = "Title",
            key_Description = "Description",
            key_IsPrivate = "IsPrivate";

    /**
     * Serialized under "ChildQuantities", with one GalleryObject per child.
     */
    @SerializedName(value = key_ChildQuantities)
    private ArrayList<GalleryObject> quantities;

    @SerializedName(value = key_Title)
    private String title;

    @SerializedName(key_Description)
    private String description;

    /**
     * A primitive boolean, so it reads false when never set or absent from JSON, unlike the text
     * flags in GetGalleryModel.
     */
    @SerializedName(value = key_IsPrivate)
    private boolean isPrivate;

    @Override public String toString() {
        return "ResponseSocialLogIn{" +
                "quantities='" + quantities.toString() + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", isPrivate='" + isPrivate + '\'' +
                '}';
    }

    public ArrayList<GalleryObject> getQuantities() {
        return quantities;
    }

    public void setQuantities(ArrayList<GalleryObject> quantities) {
        this.quantities = quantities;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }


}
