/*
 * Holds one classified category from JSON and shows it as a list row, with the Icono value as its
 * image and the name as its only text. It is also Parcelable, writing and reading its four strings
 * in the same sequence. The ClubListable setters ignore their input, so the getters alone fix the
 * row's type, availability and texts.
 */
package clubs.zerotwo.com.payarboleda.wrappers.classifieds;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClassifiedCategory implements Parcelable,ClubListable {

    @JsonProperty("IDCategoria")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Descripcion")
    public String description;

    @JsonProperty("Icono")
    public String photo;


    /**
     * Kept for Jackson, which needs a no-argument constructor alongside the Parcel one.
     */
    public ClassifiedCategory(){}

    // Constructor
    public ClassifiedCategory(Parcel in){
        readFromParcel(in);
    }

    /**
     * Rebuilds categories from a parcel through the Parcel constructor and sizes arrays for the
     * framework.
     */
    public static final Creator CREATOR = new Parcelable.Creator() {
        public ClassifiedCategory createFromParcel(Parcel in) {
            return new ClassifiedCategory(in);
        }

        public ClassifiedCategory[] newArray(int size) {
            return new ClassifiedCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence id, name, description, photo must match readFromParcel; changing one side
        // alone puts the strings into the wrong fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(photo);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        photo = in.readString();
    }

    @Override
    public String getImage() {
        // Returns the Icono value unchanged, including null.
        return photo;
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
    public String getTag() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean liseAlaivale) {

    }

    @Override
    public boolean isListableAvailable() {
        // Always false; setListableAvailable does nothing, so it cannot become true.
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
        // Uses CELL, unlike Classified, which reports HEADER.
        return ClubListableType.CELL.getIntValue();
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
