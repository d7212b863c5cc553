/*
 * Model describing one class gallery as JSON, filled through @SerializedName keys and also
 * Parcelable so it can travel inside an Intent or Bundle. Nearly every scalar, including the flags
 * and the creation date, is kept as a String. Two nested lists hold PictureDetails and
 * ResponseGetGalleriesChild items. The Parcel form serializes them with those classes' own CREATOR
 * and writeToParcel, so each nested class must also keep its own read and write order consistent.
 */
package ro.dramelix.kindergarten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseGetGalleries  implements Parcelable {

    /**
     * The keys match the server's JSON names exactly; key_dateCreated and key_createdBy start
     * lowercase in Java, but their values are PascalCase like the rest.
     */
    private static final   String  key_ClassGalleryId = "ClassGalleryId",
            key_ClassId = "ClassId",
            key_Title = "Title",
            key_Description = "Description",
            key_AllowParentsUploads = "AllowParentsUploads",
            key_AllowClassShare = "AllowClassShare",
            key_IsPrivate = "IsPrivate",
            key_dateCreated = "DateCreated",
            key_createdBy = "CreatedBy",
            key_hasMemoryAssigned = "HasMemoryAssigned",
            key_Pictures = "Pictures",
            key_Childs = "Childs",
            key_isEditable = "IsEditable";

    /**
     * Declared first but parceled twelfth, after the picture list; declaration order plays no part
     * in the Parcel layout.
     */
    @SerializedName(key_isEditable)
    private String isEditable;

    @SerializedName(key_ClassGalleryId)
    private String classGalleryId;

    @SerializedName(key_ClassId)
    private String classId;

    @SerializedName(key_Title)
    private String title;

    @SerializedName(key_Description)
    private String description;

    /**
     * This flag and the two below are Strings holding whatever text the JSON gave, not booleans.
     */
    @SerializedName(key_AllowParentsUploads)
    private String allowParentsUploads;

    @SerializedName(key_AllowClassShare)
    private String allowClassShare;

    @SerializedName(key_IsPrivate)
    private String isPrivate;

    @SerializedName(key_dateCreated)
    private String dateCreated;

    @SerializedName(key_createdBy)
    private String createdBy;

    /**
     * The field is spelled hasMemoryAsigned but the JSON key is HasMemoryAssigned; Gson maps
     * through the key, so only the key's spelling must match the server.
     */
    @SerializedName(key_hasMemoryAssigned)
    private String hasMemoryAsigned;

    public String getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * An ArrayList because the Parcel constructor fills it with createTypedArrayList, which
     * returns an ArrayList.
     */
    @SerializedName(key_Pictures)
    private ArrayList<PictureDetails> pictureDetails;

    /**
     * Declared as a List, yet after unparceling it is an ArrayList as well.
     */
    @SerializedName(key_Childs)
    private List<ResponseGetGalleriesChild> childs;



    /**
     * The nested lists print through their element classes' own toString.
     */
    @Override public String toString() {
        return "Response{" +
                "ClassGalleryId='" + classGalleryId + '\'' +
                ", ClassId='" + classId + '\'' +
                ", Title='" + title + '\'' +
                ", Description='" + description + '\'' +
                ", AllowParentsUploads='" + allowParentsUploads + '\'' +
                ", AllowClassShare='" + allowClassShare + '\'' +
                ", IsPrivate='" + isPrivate + '\'' +
                ", DateCreated='" + dateCreated + '\'' +
                ", CreatedBy='" + createdBy + '\'' +
                ", HasMemoryAssigned='" + hasMemoryAsigned + '\'' +
                ", Childs='" + childs + '\'' +
                ", PictureDetails='" + pictureDetails + '\'' +
                 ", isEditable='" + isEditable + '\'' +
                '}';
    }

    public String getClassGalleryId() {
        return classGalleryId;
    }

    public void setClassGalleryId(String classGalleryId) {
        this.classGalleryId = classGalleryId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getAllowParentsUploads() {
        return allowParentsUploads;
    }

    public void setAllowParentsUploads(String allowParentsUploads) {
        this.allowParentsUploads = allowParentsUploads;
    }

    public String getAllowClassShare() {
        return allowClassShare;
    }

    public void setAllowClassShare(String allowClassShare) {
        this.allowClassShare = allowClassShare;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getHasMemoryAsigned() {
        return hasMemoryAsigned;
    }

    public void setHasMemoryAsigned(String hasMemoryAsigned) {
        this.hasMemoryAsigned = hasMemoryAsigned;
    }

    public ArrayList<PictureDetails> getPictureDetails() {
        return pictureDetails;
    }

    public void setPictureDetails(ArrayList<PictureDetails> pictureDetails) {
        this.pictureDetails = pictureDetails;
    }

    public List<ResponseGetGalleriesChild> getChilds() {
        return childs;
    }

    public void setChilds(List<ResponseGetGalleriesChild> childs) {
        this.childs = childs;
    }

    /**
     * Parcel reads are positional: ten strings in this order, a typed list of PictureDetails, the
     * editable flag, then a typed list of children.
     * Any writer must produce exactly this sequence.
     */
    public ResponseGetGalleries(Parcel in){
        classGalleryId = in.readString();
        classId = in.readString();
        title = in.readString();
        description = in.readString();
        allowParentsUploads = in.readString();
        allowClassShare = in.readString();
        isPrivate = in.readString();
        dateCreated = in.readString();
        createdBy = in.readString();
        hasMemoryAsigned = in.readString();
        // A list written as null comes back null and an empty list comes back empty, because
        // writeTypedList marks null with a length of -1.
        pictureDetails = in.createTypedArrayList(PictureDetails.CREATOR);
        isEditable = in.readString();
        childs = in.createTypedArrayList(ResponseGetGalleriesChild.CREATOR);


    }



    /**
     * Android finds this by its exact name, so it must stay public, static and named CREATOR; it
     * simply delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ResponseGetGalleries> CREATOR = new Parcelable.Creator<ResponseGetGalleries>() {
        @Override
        public ResponseGetGalleries createFromParcel(Parcel in) {
            return new ResponseGetGalleries(in);
        }

        @Override
        public ResponseGetGalleries[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ResponseGetGalleries[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Writes the fields in the same sequence the Parcel constructor reads them. A swapped pair
     * gives each field the other's value, or breaks decoding when the types differ.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(classGalleryId);
        parcel.writeString(classId);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(allowParentsUploads);
        parcel.writeString(allowClassShare);
        parcel.writeString(isPrivate);
        parcel.writeString(dateCreated);
        parcel.writeString(createdBy);
        parcel.writeString(hasMemoryAsigned);
        // Each PictureDetails writes itself through its own writeToParcel.
        parcel.writeTypedList(pictureDetails);
        parcel.writeString(isEditable);
        // The children go last; a new field must be added at the same position here and in the
        // constructor.
        parcel.writeTypedList(childs);
    }
}
