/*
 * Describes one extra field attached to a reservation form, parsed from JSON and passed as a
 * Parcelable. value holds what the server sent, while valueSelected has no JSON key, is set by
 * callers and is still parcelled. isMandatory turns the "Obligatorio" text into a boolean.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResField implements Parcelable{
    @JsonProperty("IDServicioCampo")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Descripcion")
    public String description;

    @JsonProperty("Tipo")
    public String type;

    @JsonProperty("Valor")
    public String value;

    @JsonProperty("Obligatorio")
    public String mandatory; //"S" -> mandatory

    //Var For Selection
    public String valueSelected;

    public ClubResField() {

    }

    public ClubResField(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // valueSelected is written between value and mandatory, and readFromParcel reads in this
        // same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.valueSelected);
        dest.writeString(this.mandatory);
    }

    private void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.type = parcel.readString();
        this.value = parcel.readString();
        this.valueSelected = parcel.readString();
        this.mandatory = parcel.readString();
    }

    /**
     * Parcelable class creator interface
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubResField createFromParcel(Parcel source) {
            return new ClubResField(source);
        }

        @Override
        public ClubResField[] newArray(int size) {
            return new ClubResField[size];
        }
    };

    public boolean isMandatory() {
        // Null or empty yields false; "S" or "s" yields true; "N" or any other value yields false.
        return TextUtils.isEmpty(mandatory) ? false : this.mandatory.equalsIgnoreCase("S");
    }
}
