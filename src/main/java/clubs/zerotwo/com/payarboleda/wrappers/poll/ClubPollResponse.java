/*
 * Describes a poll together with its questions: Jackson fills the strings and the list of
 * ClubField questions from JSON, ignoring unknown keys. For lists it shows only the name, under
 * cell type 0. isAnswered turns the answered flag into a boolean, and getValuesForm joins every
 * question's post data into one bracketed, comma-separated string. The object also round-trips
 * through a Parcel, with the questions written last as a typed list.
 */
package clubs.zerotwo.com.payarboleda.wrappers.poll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.events.ClubField;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPollResponse implements ClubListable, Parcelable {

    @JsonProperty("IDEncuesta")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Descripcion")
    public String description;

    @JsonProperty("SolicitarAbrirApp")
    public String isAllowOpenApp;

    @JsonProperty("FechaInicio")
    public String initDate;

    @JsonProperty("FechaFin")
    public String endDate;

    /**
     * Raw flag text; isAnswered treats only "S", in either case, as answered.
     */
    @JsonProperty("Respondida")
    public String answered;

    @JsonProperty("Preguntas")
    public List<ClubField> fields;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public void setText3(final String text3) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    /* Parcelable method implementation */
    public ClubPollResponse(Parcel in) {
        readFromParcel(in);
    }

    public ClubPollResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.isAllowOpenApp);
        dest.writeString(this.initDate);
        dest.writeString(this.endDate);
        dest.writeString(this.answered);
        // Written as a typed list so readFromParcel can rebuild each ClubField through its
        // CREATOR; it must stay in the same position as the matching read.
        dest.writeTypedList(this.fields);
    }

    private void readFromParcel(final Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.isAllowOpenApp = in.readString();
        this.initDate = in.readString();
        this.endDate = in.readString();
        this.answered = in.readString();
        // A fresh list is assigned before readTypedList fills it, so fields is non-null after
        // unparceling and getValuesForm can loop over it.
        this.fields = new ArrayList<>();
        in.readTypedList(fields, ClubField.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubPollResponse createFromParcel(Parcel in) {
            return new ClubPollResponse(in);
        }

        public ClubPollResponse[] newArray(int size) {
            return new ClubPollResponse[size];
        }
    };

    /**
     * Null or empty gives false; otherwise "S" or "s" gives true, and any other text, such as "N",
     * gives false.
     */
    public boolean isAnswered(){
        return (TextUtils.isEmpty(answered))? false : answered.equalsIgnoreCase("S");
    }

    /**
     * Requires fields to be non-null. The first item gets no comma because the string is still
     * just "[", and each later item is preceded by one. Example: two questions whose post data are
     * {a} and {b} give "[{a},{b}]"; an empty list gives "[]".
     */
    public String getValuesForm() {
        String valuesForm = "[";
        for (ClubField field: fields) {
            if (!valuesForm.equals("["))
                valuesForm += ",";
            valuesForm += field.getDataPollPost();
        }
        valuesForm += "]";
        return valuesForm;
    }
}
