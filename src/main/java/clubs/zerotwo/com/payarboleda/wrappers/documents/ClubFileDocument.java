/*
 * Holds one document that belongs to a ClubFile category: the service it comes from, its titles
 * and date, and the file reference in fileUrl. Its ten strings are written to and read from a
 * Parcel in one fixed order, which lets ClubFile carry its documents through writeTypedList and
 * CREATOR. Through ClubListable it fills four text slots and the image: service name, title,
 * subtitle and date, with the service icon as the image. The remaining list-cell getters return
 * fixed values, and the setters store nothing.
 */
package clubs.zerotwo.com.payarboleda.wrappers.documents;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFileDocument implements ClubListable, Parcelable {


    @JsonProperty("IDTipoArchivo")
    public String idTypeFile;

    @JsonProperty("IDServicio")
    public String idService;

    @JsonProperty("Servicio")
    public String serviceName;

    @JsonProperty("IconoServicio")
    public String iconService;

    @JsonProperty("IDDocumento")
    public String idDocument;

    @JsonProperty("Titular")
    public String title;

    @JsonProperty("Subtitular")
    public String subtitle;

    @JsonProperty("Fecha")
    public String date;

    @JsonProperty("Descripcion")
    public String description;

    /**
     * Holds whatever the Documento key carries; this class only stores and parcels it and does no
     * handling of the address.
     */
    @JsonProperty("Documento")
    public String fileUrl;

    public ClubFileDocument(){

    }


    public ClubFileDocument(Parcel in) {
        readFromParcel(in);
    }


    public int describeContents() {
        return 0;
    }

    /**
     * These ten writes must match readFromParcel in order. A new field inserted in only one of the
     * two methods shifts every later value into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idTypeFile);
        dest.writeString(idService);
        dest.writeString(serviceName);
        dest.writeString(iconService);
        dest.writeString(idDocument);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeString(fileUrl);

    }

    private void readFromParcel(Parcel in) {
        idTypeFile = in.readString();
        idService = in.readString();
        serviceName = in.readString();
        iconService = in.readString();
        idDocument = in.readString();
        title = in.readString();
        subtitle = in.readString();
        date = in.readString();
        description = in.readString();
        fileUrl = in.readString();



    }

    public static final Creator<ClubFileDocument> CREATOR = new Creator<ClubFileDocument>() {
        @Override
        public ClubFileDocument createFromParcel(Parcel in) {
            return new ClubFileDocument(in);
        }

        @Override
        public ClubFileDocument[] newArray(int size) {
            return new ClubFileDocument[size];
        }
    };

    /**
     * Shows the service icon rather than anything specific to this document.
     */
    public String getImage() {
        return iconService;
    }

    @Override
    public String getText1() {
        return serviceName;
    }

    @Override
    public String getText2() {
        return title;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public String getText3() {
        return subtitle;
    }

    @Override
    public void setText3(String text3) {

    }

    /**
     * The date is passed on as the raw string from JSON, without formatting.
     */
    @Override
    public String getText4() {
        return date;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getListCellType() {
        // Fixed at 0, so all documents report the same cell type, and setListCellType cannot
        // change it.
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
