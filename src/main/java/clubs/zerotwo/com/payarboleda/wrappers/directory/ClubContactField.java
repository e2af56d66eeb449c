/*
 * Binds one name-value pair of a directory contact from the server JSON and flattens it into a
 * Parcel, always writing and reading the name before the value.
 */
package clubs.zerotwo.com.payarboleda.wrappers.directory;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One labelled value of a directory contact (phone, email or any extra field).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubContactField implements Parcelable {

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Valor")
    public String value;

    public ClubContactField() {

    }

    /**
     * Builds a field directly from a label and its value, without going through JSON.
     */
    public ClubContactField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public ClubContactField(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Either string may be null; Parcel writes a null string and gives it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    /**
     * Order matters: swapping these two reads would show each value as its label and each label as
     * its value.
     */
    private void readFromParcel(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    public static final Parcelable.Creator<ClubContactField> CREATOR = new Parcelable.Creator<ClubContactField>() {
        @Override
        public ClubContactField createFromParcel(Parcel in) {
            return new ClubContactField(in);
        }

        @Override
        public ClubContactField[] newArray(int size) {
            return new ClubContactField[size];
        }
    };
}
