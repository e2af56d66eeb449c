/*
 * Holds the ids that link a submodule to a news section, an event section, a gallery section and a
 * file type, bound from JSON with unknown keys ignored. It is Parcelable so that ClubSubmoduleInfo
 * can write and read lists of it with writeTypedList and readTypedList through CREATOR.
 */
package clubs.zerotwo.com.payarboleda.wrappers.submodules;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubSubSec implements Parcelable {

    @JsonProperty("IDSeccionNoticia")
    public String idNewSection;

    @JsonProperty("IDSeccionEvento")
    public String idEventSection;

    @JsonProperty("IDSeccionGaleria")
    public String idGallerySection;

    @JsonProperty("IDTipoArchivo")
    public String idFileType;

    public ClubSubSec() {
        /** default constructor **/
    }

    /** from parcel **/
    public ClubSubSec(Parcel in) {
        /** read from parcel **/
        readFromParcel(in);
    }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ids are written in field order and read back in the same order. A field added
        // on only one side shifts every value after it.
        dest.writeString(idNewSection);
        dest.writeString(idEventSection);
        dest.writeString(idGallerySection);
        dest.writeString(idFileType);
    }

    /** read from parcel **/
    private void readFromParcel(Parcel in) {
        idNewSection = in.readString();
        idEventSection = in.readString();
        idGallerySection = in.readString();
        idFileType = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubSubSec createFromParcel(Parcel in) {
            return new ClubSubSec(in);
        }

        public ClubSubSec[] newArray(int size) {
            return new ClubSubSec[size];
        }
    };

}
