/*
 * Model for one child attached to a gallery, read from JSON under fixed keys and Parcelable so it
 * can sit in the parceled child list of ResponseGetGalleries. All seven fields are Strings. The
 * Parcel form writes and reads them in alphabetical field order rather than declaration order.
 */
package ro.dramelix.kindergarten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResponseGetGalleriesChild implements Parcelable {

    /**
     * The keys are PascalCase JSON names. ObjectId and QuantityUsed are text here, even though
     * GalleryObject sends ObjectId as an int and the quantity as a float.
     */
    private static final   String  key_ChildId = "ChildId",
            key_Name = "Name",
            key_Picture = "Picture",
            key_ObjectId = "ObjectId",
            key_QuantityUsed = "QuantityUsed",
            key_Age = "Age",
            key_Gender = "Gender";

    @SerializedName(key_ChildId)
    private String childId;

    @SerializedName(key_Name)
    private String name;

    @SerializedName(key_Picture)
    private String picture;

    @SerializedName(key_ObjectId)
    private String objectId;

    @SerializedName(key_QuantityUsed)
    private String quantityUsed;

    /**
     * The age is text as received; nothing here converts or checks it.
     */
    @SerializedName(key_Age)
    private String age;

    @SerializedName(key_Gender)
    private String gender;


    @Override public String toString() {
        return "Respomse{" +
                "ChildId='" + childId + '\'' +
                ", Name='" + name + '\'' +
                ", Picture='" + picture + '\'' +
                ", ObjectId='" + objectId + '\'' +
                ", QuantityUsed='" + quantityUsed + '\'' +
                ", Age='" + age + '\'' +
                ", Gender='" + gender + '\'' +
            '}';
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getQuantityUsed() {
        return quantityUsed;
    }

    public void setQuantityUsed(String quantityUsed) {
        this.quantityUsed = quantityUsed;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Reads age, childId, gender, name, objectId, picture and quantityUsed, matching writeToParcel
     * below. Reordering only one side would, for example, hand the age value to childId.
     */
    public ResponseGetGalleriesChild(Parcel in){
        age = in.readString();
        childId = in.readString();
        gender = in.readString();
        name = in.readString();
        objectId = in.readString();
        picture = in.readString();
        quantityUsed = in.readString();


    }




    /**
     * ResponseGetGalleries uses this through createTypedArrayList, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ResponseGetGalleriesChild> CREATOR = new Parcelable.Creator<ResponseGetGalleriesChild>() {
        @Override
        public ResponseGetGalleriesChild createFromParcel(Parcel in) {
            return new ResponseGetGalleriesChild(in);
        }

        @Override
        public ResponseGetGalleriesChild[] newArray(int size) {
            return new ResponseGetGalleriesChild[size];
        }
    };

    /**
     * Zero because only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must keep the exact order of the Parcel constructor. All seven fields are Strings, so a
     * mismatch puts values into the wrong fields without any error.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(age);
        parcel.writeString(childId);
        parcel.writeString(gender);
        parcel.writeString(name);
        parcel.writeString(objectId);
        parcel.writeString(picture);
        parcel.writeString(quantityUsed);
    }
}
