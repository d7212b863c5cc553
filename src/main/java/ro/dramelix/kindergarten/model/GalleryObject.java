/*
 * JSON entry pairing a child id with a quantity and an object id. It is the element type of
 * AddGalleryModel's ChildQuantities list.
 */
package ro.dramelix.kindergarten.model;

import com.google.gson.annotations.SerializedName;

public class GalleryObject {

    private static final String
            key_ChildId = "ChildId",
            key_Quantity = "Quantity",
            key_ObjectId = "ObjectId";

    @SerializedName(value = key_ChildId)
    private String childId;

    /**
     * A float, so fractional quantities serialize as decimals such as 1.5.
     */
    @SerializedName(value = key_Quantity)
    private float quantity;

    /**
     * An int here, while ResponseGetGalleriesChild keeps ObjectId as a String.
     */
    @SerializedName(value = key_ObjectId)
    private int objectId;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }


    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    /**
     * Prints the field values; the float shows as "2.0" even for a whole quantity of 2.
     */
    @Override
    public String toString() {
        return "ResponseSocialLogIn{" +
                "ChildId='" + childId + '\'' +
                ", Quantity='" + quantity + '\'' +
                ", ObjectId='" + objectId + '\'' +
                '}';
    }
}
