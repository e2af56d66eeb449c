/*
 * Describes one form field (its label, allowed values, type and required flag) and carries the
 * user's answer in valueSelected. The id may arrive under any of three JSON keys, one for each of
 * the three post formats. Each getData method turns the id and the escaped answer into a
 * single-object JSON string under a different request key. ClubEvents.getValuesForm collects the
 * getDataPost results into an array. All six strings, the answer included, are parceled in a fixed
 * order.
 */
package clubs.zerotwo.com.payarboleda.wrappers.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubField implements Parcelable {

    @JsonProperty("EtiquetaCampo")
    public String name;

    @JsonProperty("Valores")
    public String values;

    @JsonProperty("TipoCampo")
    public String type;

    @JsonProperty("Obligatorio")
    public String required;

    /**
     * JsonAlias lets any one of IDCampoFormularioEvento, IDPregunta or IDCampoFormularioCanje fill
     * this field on input.
     */
    @JsonAlias({"IDCampoFormularioEvento","IDPregunta","IDCampoFormularioCanje"})
    public String id;

    /**
     * Has no annotation and is filled by the caller with the user's answer; the getData methods
     * send it as Valor.
     */
    public String valueSelected;


    public ClubField() {
        super();
    }


    public ClubField(Parcel in) {
        readFromParcel(in);
    }


    public int describeContents() {
        return 0;
    }

    /**
     * valueSelected is parceled along with the server data, so an answer entered before the object
     * is passed on is kept.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(required);
        dest.writeString(values);
        dest.writeString(valueSelected);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        required = in.readString();
        values = in.readString();
        valueSelected = in.readString();
    }

    public static final Creator<ClubField> CREATOR = new Creator<ClubField>() {
        @Override
        public ClubField createFromParcel(Parcel in) {
            return new ClubField(in);
        }

        @Override
        public ClubField[] newArray(int size) {
            return new ClubField[size];
        }
    };


    /**
     * Null or empty gives false; only S, in either case, makes the field required.
     */
    public boolean isRequired() {
        return TextUtils.isEmpty(required) ?
                false :
                required.equalsIgnoreCase("S");
    }

    /**
     * A null valueSelected passes through escapeJson as an empty string and is emitted as an
     * empty value inside quotes; id is not escaped.
     */
    public String getDataPost() {
        String camp = "{ \"IDCampoFormularioEvento\":\"" +
                id + "\",\"Valor\":\"" + escapeJson(valueSelected) + "\"}";
        return camp;

    }

    public String getDataPollPost() {
        String camp = "{ \"IDPregunta\":\"" +
                id + "\",\"Valor\":\"" + escapeJson(valueSelected) + "\"}";
        return camp;

    }

    /**
     * Same as getDataPost except for the key name. For id 7 and answer a"b it returns {
     * "IDCampoFormularioCanje":"7","Valor":"a\"b"}.
     */
    public String getDataExchangePost() {
        String camp = "{ \"IDCampoFormularioCanje\":\"" +
                id + "\",\"Valor\":\"" + escapeJson(valueSelected) + "\"}";
        return camp;

    }

    // Escapes user input so it stays inside the JSON string literal
    private static String escapeJson(String value) {
        // A null answer becomes an empty value, so the request still carries a well-formed string.
        if (value == null) {
            return "";
        }
        // Backslashes are doubled first. If this step ran later, it would also double the
        // backslashes added for quotes, newlines, carriage returns and tabs.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }
}
