/*
 * Describes one club exchange option read from JSON: an id, a name, minimum and maximum days and a
 * day sequence, all kept as raw strings, plus a list of ClubField form fields. It travels between
 * components as a Parcelable, with the field list written as a typed list and rebuilt through
 * ClubField.CREATOR. getValuesForm joins each field's exchange post data into one bracketed
 * string.
 */
package clubs.zerotwo.com.payarboleda.wrappers.exchanges;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.events.ClubField;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubExchange implements Parcelable{

    @JsonProperty("IDListaClubes")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("DiaMinimo")
    public String minDay;

    @JsonProperty("DiaMaximo")
    public String maxDay;

    @JsonProperty("SecuenciaDia")
    public String seqDay;

    @JsonProperty("CampoFormulario")
    public List<ClubField> fields;

    @Override
    public String toString() {
        return this.name;
    }

    public ClubExchange(Parcel p) {
        readFromParcel(p);
    }

    public ClubExchange(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(minDay);
        dest.writeString(maxDay);
        dest.writeString(seqDay);
        dest.writeTypedList(fields);
    }

    private void readFromParcel(Parcel in){
        id = in.readString();
        name = in.readString();
        minDay = in.readString();
        maxDay = in.readString();
        seqDay = in.readString();
        // readTypedList fills an existing list instead of creating one, so a fresh list is
        // assigned first; this read follows the five strings, matching writeToParcel.
        fields = new ArrayList<ClubField>();
        in.readTypedList(fields, ClubField.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubExchange createFromParcel(Parcel in) {
            return new ClubExchange(in);
        }

        public ClubExchange[] newArray(int size) {
            return new ClubExchange[size];
        }
    };

    /**
     * Concatenates each field's getDataExchangePost result in list order, separated by commas and
     * wrapped in brackets. Example: fields yielding "a" and "b" give "[a,b]", and an empty list
     * gives "[]". A comma is added only once the buffer holds more than "[", so an empty result
     * from a leading field adds no stray comma.
     */
    public String getValuesForm() {
        String value_form = "[";
        for(ClubField field: fields){
            if(!value_form.equals("[")){
                value_form += ",";
            }

            value_form = value_form + field.getDataExchangePost();
        }
        value_form += "]";

        return value_form;
    }
}
