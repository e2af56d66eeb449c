/*
 * Holds three strings read from a JSON object under the keys MisNoticias, MisEventos and
 * MisGalerias, and skips any other keys. The Parcelable methods let an instance pass between
 * Android components. writeToParcel and readFromParcel must handle the fields in the same order,
 * because a Parcel stores values by position and not by name.
 */
package clubs.zerotwo.com.payarboleda.wrappers.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubNewsConfig implements Parcelable {

    @JsonProperty("MisNoticias")
    public String myNeWS;

    @JsonProperty("MisEventos")
    public String myEvents;

    @JsonProperty("MisGalerias")
    public String myGalleries;

    public ClubNewsConfig()
    {

    }

    public ClubNewsConfig(Parcel in) {
        readFromParcel (in);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubNewsConfig createFromParcel(Parcel in) {
            return new ClubNewsConfig(in);
        }

        public ClubNewsConfig[] newArray(int size) {
            return new ClubNewsConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(myNeWS);
        out.writeString(myEvents);
        out.writeString(myGalleries);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. A new field has to go at the same
     * position in both methods.
     */
    private void readFromParcel (Parcel in)
    {
        myNeWS = in.readString();
        myEvents = in.readString();
        myGalleries = in.readString();
    }

}
