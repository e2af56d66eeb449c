/*
 * Keeps a parsed location reference together with an allowed range and its message, a flag for
 * whether geo-referencing applies, and the user's own coordinates, and parcels all seven values.
 * The string constructor turns text coordinates into Doubles and falls back to zeros when any
 * parse fails.
 */
package clubs.zerotwo.com.payarboleda.wrappers.gps;

import android.os.Parcel;
import android.os.Parcelable;

public class ClubGeoInfo implements Parcelable {

    public Double latitude;

    public Double longitude;

    public Double range;

    public String rangeMessage;

    public boolean bGeoReferenced;

    /**
     * Start at 0.0 rather than null; no constructor here sets them, so they change only by direct
     * assignment or by unparceling.
     */
    public Double userLatitude = 0.0;
    public Double userLongitude = 0.0;

    public ClubGeoInfo(Parcel p) {
        readFromParcel(p);
    }

    public ClubGeoInfo(){

    }

    public ClubGeoInfo(String latitude1, String longitude1, String range1, String rangeMessage1, boolean bGeoReferenced1){

        // Any exception, including one from a null or non-numeric string, resets all three to 0.0,
        // even values that already parsed. Example: latitude "4.6" with longitude "x" ends with
        // latitude 0.0.
        try {
             latitude = Double.parseDouble(latitude1);
             longitude = Double.parseDouble(longitude1);
             range = Double.parseDouble(range1);

        }catch (Exception e){
            latitude = 0.0;
            longitude = 0.0;
            range = 0.0;
        }

        bGeoReferenced = bGeoReferenced1;
        rangeMessage = rangeMessage1;

    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(range);
        dest.writeString(rangeMessage);
        // The boolean travels as an int, 1 for true and 0 for false, and readFromParcel treats
        // only 1 as true.
        dest.writeInt(bGeoReferenced? 1:0);
        dest.writeDouble(userLatitude);
        dest.writeDouble(userLongitude);
    }

    private void readFromParcel(Parcel in){
        latitude = in.readDouble();
        longitude = in.readDouble();
        range = in.readDouble();
        rangeMessage = in.readString();
        bGeoReferenced = in.readInt() == 1;
        userLatitude = in.readDouble();
        userLongitude = in.readDouble();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubGeoInfo createFromParcel(Parcel in) {
            return new ClubGeoInfo(in);
        }

        public ClubGeoInfo[] newArray(int size) {
            return new ClubGeoInfo[size];
        }
    };
}
