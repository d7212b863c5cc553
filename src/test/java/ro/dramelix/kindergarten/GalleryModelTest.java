/*
 * Checks the gallery models against the server's JSON: a gallery read with Gson must serialize
 * back to the very same string, both directly and after a trip through a Parcel. The request
 * models built through their setters must produce the exact key names, value types and key order
 * the server expects. The parcel helper is shared by the round-trip check and asserts that reading
 * consumes every byte that writing produced.
 */
package ro.dramelix.kindergarten;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import ro.dramelix.kindergarten.model.AddGalleryModel;
import ro.dramelix.kindergarten.model.GalleryObject;
import ro.dramelix.kindergarten.model.GetGalleryModel;
import ro.dramelix.kindergarten.model.ResponseGetGalleries;

/**
 * The gallery models: the server's JSON keys and the Parcel round trip.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryModelTest {

    private final Gson gson = new Gson();

    //writes, rewinds and reads back; the reader must take exactly what the writer wrote
    private static <T extends Parcelable> T parcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        // A reader that reads fewer fields than the writer wrote leaves bytes behind here, so the
        // count must be 0.
        assertEquals(0, parcel.dataAvail());
        parcel.recycle();
        return back;
    }

    @Test
    public void galleryFromServerJsonSurvivesParcelWhole() {
        String parceled = "\"ClassGalleryId\":\"1\",\"ClassId\":\"2\",\"Title\":\"Spring\",\"Description\":\"Park\","
                + "\"AllowParentsUploads\":\"true\",\"AllowClassShare\":\"false\",\"IsPrivate\":\"0\",\"DateCreated\":\"d1\","
                + "\"CreatedBy\":\"ana\",\"HasMemoryAssigned\":\"1\","
                + "\"Pictures\":[{\"PictureId\":\"3\",\"Filename\":\"a.jpg\"}]";
        // The expected string fixes key names and key order together, so any renamed, dropped or
        // reordered field fails the equality. The wrapper keys around the gallery fields and the
        // nested child list are inside it too, so they must also survive the parcel.
        String json = "{\"IsEditable\":\"true\"," + parceled + ",\"Childs\":[{\"ChildId\":\"7\",\"Name\":\"Ion\",\"Picture\":\"i.png\",\"ObjectId\":\"9\",\"QuantityUsed\":\"2\",\"Age\":\"4\",\"Gender\":\"M\"}]}";
        ResponseGetGalleries gallery = gson.fromJson(json, ResponseGetGalleries.class);
        assertEquals(json, gson.toJson(gallery));
        // The parceled copy must produce the same JSON, so every field, including the picture and
        // child lists, must be written and read back in matching order.
        assertEquals(json, gson.toJson(parcel(gallery, ResponseGetGalleries.CREATOR)));
    }

    @Test
    public void galleryRequestsWriteServerKeys() {
        GalleryObject quantity = new GalleryObject();
        quantity.setChildId("7");
        quantity.setQuantity(2);
        quantity.setObjectId(9);
        AddGalleryModel add = new AddGalleryModel();
        add.setQuantities(new ArrayList<>(Arrays.asList(quantity)));
        add.setTitle("Spring");
        add.setDescription("Park");
        add.setIsPrivate(true);
        // Quantity was set as the integer 2 but is expected as 2.0, so that field serializes as a
        // floating-point number, while ObjectId stays the integer 9.
        assertEquals("{\"ChildQuantities\":[{\"ChildId\":\"7\",\"Quantity\":2.0,\"ObjectId\":9}],"
                + "\"Title\":\"Spring\",\"Description\":\"Park\",\"IsPrivate\":true}", gson.toJson(add));
        GetGalleryModel filter = new GetGalleryModel();
        filter.setChildIds(new ArrayList<>(Arrays.asList("7", "8")));
        filter.setChildName("Ion");
        filter.setStartDate("d1");
        filter.setEndDate("d2");
        filter.setHasPhoto("true");
        filter.setIsPublic("false");
        filter.setIsPrivate("true");
        // Unlike the other keys, childIds starts with a lower-case letter. IsPrivate is a string
        // here but a boolean in the add request above.
        assertEquals("{\"childIds\":[\"7\",\"8\"],\"ChildName\":\"Ion\",\"StartDate\":\"d1\",\"EndDate\":\"d2\","
                + "\"HasPhoto\":\"true\",\"IsPublic\":\"false\",\"IsPrivate\":\"true\"}", gson.toJson(filter));
    }
}
