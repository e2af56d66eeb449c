/*
 * Models a classified listing bound from JSON, including nested photo and question lists, that can
 * be shown as a list row and sent through a Parcel. The row's image and tag come from the photos
 * list, and its three text lines come from name, value and description. The nested lists are
 * parceled with the typed-list calls and the CREATOR of ClassifiedPhoto and ClassifiedQuestion, so
 * those types must stay Parcelable.
 */
package clubs.zerotwo.com.payarboleda.wrappers.classifieds;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Classified implements Parcelable,ClubListable{

    @JsonProperty("IDClasificado")
    public String id;

    @JsonProperty("IDCategoria")
    public String idCategory;

    @JsonProperty("IDEstadoClasificado")
    public String idState;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Descripcion")
    public String description;

    @JsonProperty("Telefono")
    public String phone;

    @JsonProperty("Email")
    public String email;

    /**
     * Parceled as a typed list; after readFromParcel it is a non-null list even when null was
     * written.
     */
    @JsonProperty("Fotos")
    public List<ClassifiedPhoto> photos;

    @JsonProperty("Preguntas")
    public List<ClassifiedQuestion> questions;

    @JsonProperty("FechaInicio")
    public String initDate;

    @JsonProperty("FechaFin")
    public String endDate;

    @JsonProperty("Valor")
    public String value;


    /**
     * Needed by Jackson, which builds the object before assigning fields.
     */
    public Classified(){}

    // Constructor
    public Classified(Parcel in){
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Parcelable.Creator() {
        public Classified createFromParcel(Parcel in) {
            return new Classified(in);
        }

        public Classified[] newArray(int size) {
            return new Classified[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must mirror readFromParcel: value is written before the two lists and
        // the dates after them, which differs from the order the fields are declared in.
        dest.writeString(id);
        dest.writeString(idCategory);
        dest.writeString(idState);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(value);
        dest.writeTypedList(photos);
        dest.writeTypedList(questions);
        dest.writeString(initDate);
        dest.writeString(endDate);

    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        idCategory = in.readString();
        idState = in.readString();
        name = in.readString();
        description = in.readString();
        phone = in.readString();
        email = in.readString();
        value = in.readString();
        // Each list gets a fresh ArrayList before readTypedList fills it through the matching
        // CREATOR.
        photos = new ArrayList<>();
        in.readTypedList(photos,ClassifiedPhoto.CREATOR);
        questions = new ArrayList<>();
        in.readTypedList(questions,ClassifiedQuestion.CREATOR);
        initDate = in.readString();
        endDate = in.readString();
    }

    @Override
    public String getImage() {
        // Returns only the first photo's value. If the first element is null or its photo is
        // empty, the result is null even when a later photo has a value; for example, a list whose
        // first entry is null and whose second has a photo gives null.
        return photos!=null&&photos.size()>0?photos.get(0)!=null&&!TextUtils.isEmpty(photos.get(0).photo)?photos.get(0).photo:null:null;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return value;
    }

    @Override
    public String getText3() {
        return description;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        // Counts all photos: three entries give "3+ Fotos", and a null or empty list gives null.
        return photos==null||photos.size()==0?null:photos.size()+"+ Fotos";
    }

    @Override
    public void setListableAvailable(boolean liseAlaivale) {

    }

    @Override
    public boolean isListableAvailable() {
        // Always false, and setListableAvailable ignores its argument, so the value cannot change.
        return false;
    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public int getListCellType() {
        return ClubListableType.HEADER.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }
}
