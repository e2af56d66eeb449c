/*
 * Holds one rating comment on a directory contact: who wrote it, the rating, its text and its
 * date, all kept as strings from the JSON keys. It is the element type of ClubContact's comments
 * list, so ClubContact writes and reads it through writeTypedList and CREATOR. Its four strings go
 * into the Parcel in the same order readFromParcel takes them out.
 */
package clubs.zerotwo.com.payarboleda.wrappers.directory;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubContactComment  implements Parcelable{

    @JsonProperty("Socio")
    public String name;

    /**
     * Kept as the raw string from JSON; nothing in this class parses it into a number.
     */
    @JsonProperty("Calificacion")
    public String rating;

    @JsonProperty("ComentarioCalificacion")
    public String comment;

    @JsonProperty("Fecha")
    public String date;

    public ClubContactComment(){
    }

    public ClubContactComment(Parcel in) {
        readFromParcel(in);
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(rating);
        dest.writeString(comment);
        dest.writeString(date);

    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        rating= in.readString();
        comment = in.readString();
        date = in.readString();
    }

    public static final Creator<ClubContactComment> CREATOR = new Creator<ClubContactComment>() {
        @Override
        public ClubContactComment createFromParcel(Parcel in) {
            return new ClubContactComment(in);
        }

        @Override
        public ClubContactComment[] newArray(int size) {
            return new ClubContactComment[size];
        }
    };

}
