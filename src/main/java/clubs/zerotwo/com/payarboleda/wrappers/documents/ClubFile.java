/*
 * Describes a category of documents that Jackson builds from JSON together with its nested
 * ClubFileDocument list, and shows it in list screens through the ClubListable interface. Writing
 * and reading the Parcel use the same field order, ending with the document list, which is rebuilt
 * through ClubFileDocument.CREATOR. Only the image slot and the first text slot carry data: the
 * icon, and the label or the name. The other getters return null, 0 or true, and the setters keep
 * nothing, so callers cannot change how a category is displayed.
 */
package clubs.zerotwo.com.payarboleda.wrappers.documents;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFile implements ClubListable, Parcelable {


    @JsonProperty("IDTipoArchivo")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Icono")
    public String icon;

    @JsonProperty("Label")
    public String label;

    @JsonProperty("Tipo")
    public String type;

    @JsonProperty("Documentos")
    public List<ClubFileDocument> documents;


    public ClubFile(){

    }


    public ClubFile(Parcel in) {
        readFromParcel(in);
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(label);
        dest.writeString(type);
        // The documents list goes last, and readFromParcel reads it last into a newly created
        // list.
        dest.writeTypedList(documents);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        label = in.readString();
        type = in.readString();


        documents = new ArrayList<ClubFileDocument>();
        in.readTypedList(documents, ClubFileDocument.CREATOR);

    }

    public static final Creator<ClubFile> CREATOR = new Creator<ClubFile>() {
        @Override
        public ClubFile createFromParcel(Parcel in) {
            return new ClubFile(in);
        }

        @Override
        public ClubFile[] newArray(int size) {
            return new ClubFile[size];
        }
    };

    @Override
    public String getImage() {
        return icon;
    }

    /**
     * Prefers the label and falls back to the name when the label is null or empty. For example,
     * label "" with name "Actas" gives "Actas", while label "Reglamentos" gives "Reglamentos"
     * whatever the name is.
     */
    public String getText1(){
        return !TextUtils.isEmpty(label)?label:name;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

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
    public void setText3(String text3) {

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
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int CellType) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    /**
     * Reports true even though getTextButton2Text returns null and setButton2Text discards its
     * argument.
     */
    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String textB2) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
