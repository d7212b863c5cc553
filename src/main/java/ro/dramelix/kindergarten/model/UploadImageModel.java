/*
 * JSON model for an image upload, holding a file name, a type, an object id, the image as Base64
 * text and a picture id. Each is mapped by @SerializedName and held as a String.
 */
package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

public class UploadImageModel {

    /**
     * PictureId, Filename and ObjectId use the same JSON names as the keys in UploadResponse.
     */
    private static final String
            key_Filename = "Filename",
            key_Type = "Type",
            key_ObjectId = "ObjectId",
            key_Base64 = "Base64",
            key_pictureId = "PictureId";

    @SerializedName(value = key_Filename)
    private String fileName;

    @SerializedName(value = key_Type)
    private String type;

    @SerializedName(value = key_ObjectId)
    private String objectId;

    /**
     * Holds the whole encoded image in one String, so memory use grows with the image.
     */
    @SerializedName(value = key_Base64)
    private String base64;

    @SerializedName(value = key_pictureId)
    private String pictureId;

    /**
     * The output includes the full Base64 text, so its length tracks the image size.
     */
    @Override public String toString() {
        return "Register{" +
                "Filename='" + fileName + '\'' +
                ", Type='" + type + '\'' +
                ", ObjectId='" + objectId + '\'' +
                ", Base64='" + base64  + '\'' +
                ", PictureId='" + pictureId + '\'' +

                '}';
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }
}
