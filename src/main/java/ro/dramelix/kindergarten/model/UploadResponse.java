/*
 * JSON model holding a picture id, a file name and an object id, all as Strings, with no toString
 * of its own.
 */
package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

public class UploadResponse  {

/**
 * These JSON names equal the matching keys in UploadImageModel, and both sides hold Strings, so a
 * PictureId value can go into setPictureId there unchanged.
 */
private static final String  key_PictureId = "PictureId",
        key_Filename = "Filename",
        key_ObjectId = "ObjectId";


    @SerializedName(key_Filename)
    private String fileName;

    @SerializedName(key_ObjectId)
    private String objectId;

    @SerializedName(key_PictureId)
    private String pictureId;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
