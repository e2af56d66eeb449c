/*
 * Holds one player profile parsed from JSON as seventeen string fields, covering name, email,
 * birth date, document, club, level, index, handicap and others. It can appear as a list row and
 * travel between Android components as a Parcel. Jackson sets the public fields by their annotated
 * keys through the no-argument constructor and ignores any key it does not know. writeToParcel and
 * readFromParcel copy all seventeen strings in one matching order, and CREATOR rebuilds the object
 * from that stream. As a list item it shows only the full name; the remaining texts are null and
 * the setters do nothing.
 */
package clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfUser implements ClubListable, Parcelable {

    public ClubFedegolfUser() {
    }

    /**
     * Each field takes the JSON key given in its annotation, not its Java name; the keys mix
     * styles such as codJugador, fecha_nacimiento and CodigoBarras, so a new field needs its key
     * copied exactly.
     */
    @JsonProperty("codJugador")
    public String codePlayer;

    @JsonProperty("email")
    public String email;

    @JsonProperty("nombre")
    public String name;

    @JsonProperty("apellido")
    public String lastName;

    @JsonProperty("genero")
    public String gender;

    @JsonProperty("fecha_nacimiento")
    public String birthdate;

    @JsonProperty("codtipodocumento")
    public String typeDocumentCode;

    @JsonProperty("documento")
    public String document;


    @JsonProperty("cod_club")
    public String clubcode;

    @JsonProperty("club")
    public String clubName;

    @JsonProperty("nivel")
    public String level;

    @JsonProperty("indice")
    public String index;

    @JsonProperty("handicap")
    public String handicap;

    @JsonProperty("CodigoBarras")
    public String barCodeUrl;

    @JsonProperty("Foto")
    public String photoUrl;

    @JsonProperty("Cancha")
    public String fieldGolf;

    @JsonProperty("Marca")
    public String brand;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // Joins name and lastName with one space: name "A" and lastName "B" give "A B"; a null
        // part appears as the text null, since the concatenation itself never yields null.
        return name + " " + lastName;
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
    public void setListableAvailable(boolean listableAvailable) {

    }


    @Override
    public boolean isListableAvailable() {
        // Constant true; setListableAvailable discards its argument.
        return true;
    }

    @Override
    public void setText3(String value) {

    }

    /*
     * Parcelable methods
     * */



    public ClubFedegolfUser(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All seventeen fields go out, codePlayer first and brand last, in the exact order
        // readFromParcel reads them. A dropped or moved line would shift every later value into
        // the wrong field on the receiving side.
        dest.writeString(codePlayer);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(gender);
        dest.writeString(birthdate);
        dest.writeString(typeDocumentCode);
        dest.writeString(document);
        dest.writeString(clubcode);
        dest.writeString(clubName);
        dest.writeString(level);
        dest.writeString(index);
        dest.writeString(handicap);
        dest.writeString(barCodeUrl);
        dest.writeString(photoUrl);
        dest.writeString(fieldGolf);
        dest.writeString(brand);

    }

    private void readFromParcel(Parcel input) {
        codePlayer = input.readString();
        email = input.readString();
        name = input.readString();
        lastName = input.readString();
        gender = input.readString();
        birthdate = input.readString();
        typeDocumentCode = input.readString();
        document = input.readString();
        clubcode = input.readString();
        clubName = input.readString();
        level = input.readString();
        index = input.readString();
        handicap = input.readString();
        barCodeUrl = input.readString();
        photoUrl = input.readString();
        fieldGolf = input.readString();
        brand = input.readString();
    }

    public static final Creator CREATOR = new
            Creator() {
                @Override
                public ClubFedegolfUser createFromParcel(Parcel parcel) {
                    return new ClubFedegolfUser(parcel);
                }

                @Override
                public ClubFedegolfUser[] newArray(int i) {
                    return new ClubFedegolfUser[i];
                }
            };




    /*
     * ClubListable methods
     * */

    @Override
    public int getListCellType() {
        // Every user row uses the CELL type whatever is passed to setListCellType, whose body is
        // empty.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int i) {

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
    public void setButton2Text(String value) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }


}
