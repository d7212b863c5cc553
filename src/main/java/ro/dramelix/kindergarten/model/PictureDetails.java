/*
 * Gson fills the picture id and file name from JSON, and the Parcelable members let a gallery
 * carry its pictures between screens. writeToParcel writes the two strings and the Parcel
 * constructor reads them back in the same order.
 */
package ro.dramelix.kindergarten.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One picture in a gallery's Pictures list, under the keys the upload reply uses.
 */
public class PictureDetails implements Parcelable {

    private static final String
            key_PictureId = "PictureId",
            key_Filename = "Filename";

    @SerializedName(value = key_PictureId)
    private String pictureId;

    @SerializedName(value = key_Filename)
    private String fileName;

    /**
     * Reads pictureId then fileName, the order writeToParcel writes them; swapping either side
     * swaps the two values.
     */
    public PictureDetails(Parcel in) {
        pictureId = in.readString();
        fileName = in.readString();
    }

    public static final Parcelable.Creator<PictureDetails> CREATOR = new Parcelable.Creator<PictureDetails>() {
        @Override
        public PictureDetails createFromParcel(Parcel in) {
            return new PictureDetails(in);
        }

        @Override
        public PictureDetails[] newArray(int size) {
            return new PictureDetails[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pictureId);
        parcel.writeString(fileName);
    }
}
