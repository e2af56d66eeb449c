/*
 * Holds geo-referencing settings as delivered in JSON, all as raw strings: a flag, latitude,
 * longitude, range and an out-of-range message. Instances come from Jackson, from the
 * five-argument constructor or from a parcel. isGeoReferenced interprets the flag.
 */
package clubs.zerotwo.com.payarboleda.wrappers.gps;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGeoServer implements Parcelable{

    @JsonProperty("Georeferenciacion")
    public String hasGeo;

    @JsonProperty("Latitud")
    public String latitude;

    @JsonProperty("Longitud")
    public String longitude;

    @JsonProperty("Rango")
    public String range;

    @JsonProperty("MensajeFueraRango")
    public String message;

    public ClubGeoServer(){

    }

    public ClubGeoServer(Parcel p) {
        readFromParcel(p);
    }

    /**
     * Stores the strings exactly as given, without parsing or validation.
     */
    public ClubGeoServer(String hasGeo, String latitude, String longitude, String range, String message){
        this.hasGeo = hasGeo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.range = range;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hasGeo);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(range);
        dest.writeString(message);
    }

    private void readFromParcel(Parcel in){
        hasGeo = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        range = in.readString();
        message = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        public ClubGeoServer createFromParcel(Parcel in) {
            return new ClubGeoServer(in);
        }

        public ClubGeoServer[] newArray(int size) {
            return new ClubGeoServer[size];
        }
    };

    /**
     * A null or empty flag gives false. Otherwise only "S" in either case gives true, so "s" is
     * true while "N" or "Si" is false.
     */
    public boolean isGeoReferenced(){
        if(TextUtils.isEmpty(hasGeo)){
            return false;
        }

        return hasGeo.equalsIgnoreCase("S")? true:false;
    }
}
