/*
 * Holds one directory contact that Jackson builds from a JSON object whose Spanish keys map onto
 * the public fields, ignoring unknown keys, and lets it pass between Android components as a
 * Parcelable. writeToParcel and readFromParcel must list the fields in the same order, including
 * the two nested typed lists, because a Parcel is read back by position. CREATOR rebuilds an
 * instance through the Parcel constructor. toString returns the name, so adapters that print the
 * object show the contact's name.
 */
package clubs.zerotwo.com.payarboleda.wrappers.directory;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubContact implements Parcelable{

    @JsonProperty("IDDirectorio")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Descripcion")
    public String description;

    @JsonProperty("Telefono")
    public String phone;

    @JsonProperty("Email")
    public String email;

    @JsonProperty("Foto")
    public String photo;

    @JsonProperty("IDDirectorioSocio")
    public String idMember;

    @JsonProperty("PermiteCalificacion")
    public String allowRating;

    @JsonProperty("OtrosDatos")
    public List<ClubContactField> fields;


    /**
     * Has no JsonProperty, so Jackson fills it only from a key spelled exactly comments.
     */
    public List<ClubContactComment> comments;

    public ClubContact(){
        super();
    }

    @Override
    public String toString() {
        return name;
    }




    public ClubContact(Parcel in) {
        readFromParcel(in);
    }


    public int describeContents() {
        return 0;
    }

    /**
     * This write order (name, description, phone, email, photo, fields, id, idMember, comments,
     * allowRating) is the order readFromParcel follows. A new field must be added at the same
     * position in both methods.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(photo);
        dest.writeTypedList(fields);
        dest.writeString(id);
        dest.writeString(idMember);
        dest.writeTypedList(comments);
        dest.writeString(allowRating);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        description = in.readString();
        phone = in.readString();
        email = in.readString();
        photo = in.readString();

        // A new list is created first because readTypedList fills a list it is given rather than
        // returning one.
        fields = new ArrayList<ClubContactField>();
        in.readTypedList(fields, ClubContactField.CREATOR);

        id = in.readString();
        idMember = in.readString();


        comments = new ArrayList<ClubContactComment>();
        in.readTypedList(comments, ClubContactComment.CREATOR);


        allowRating = in.readString();
    }

    public static final Creator<ClubContact> CREATOR = new Creator<ClubContact>() {
        @Override
        public ClubContact createFromParcel(Parcel in) {
            return new ClubContact(in);
        }

        @Override
        public ClubContact[] newArray(int size) {
            return new ClubContact[size];
        }
    };


}
