/*
 * Holds one member of an invitation's guest group, parsed by Jackson and passed between components
 * as a Parcelable. Its ClubListable methods return fixed values: null for every text, image and
 * tag getter, 0 for the cell type and true for both availability checks, and its setters store
 * nothing.
 */
package clubs.zerotwo.com.payarboleda.employees.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown= true)
public class ClubDocumentGuest
    implements Parcelable, ClubListable {



  @JsonProperty("IDInvitacion")
  public String idGuest;

  @JsonProperty("Nombre")
  public String name;

  @JsonProperty("TipoDocumento")
  public String typeDocument;

  @JsonProperty ("Documento")
  public String document;

  @JsonProperty ("TipoInvitacion")
  public String typeGuest;

  @JsonProperty("Historial")
  public List<ClubLogGuest>logGuest;

  @JsonProperty ("Foto")
  public String photo;


  public ClubDocumentGuest() {

  }

  public int describeContents() {
    return 0;
  }

  /**
   * The six strings are parcelled, followed by logGuest.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.idGuest);
    dest.writeString(this.name);
    dest.writeString(this.typeDocument);
    dest.writeString(this.document);
    dest.writeString(this.typeGuest);
    dest.writeString(this.photo);
    // writeList stores each element together with its class, unlike the writeTypedList calls in
    // the other records. So the read side must use readArrayList with a class loader that can find
    // ClubLogGuest.
    dest.writeList(this.logGuest);
  }

  public ClubDocumentGuest(Parcel in) {
    readFromParcel(in);
  }

  private void readFromParcel(Parcel in) {
    this.idGuest = in.readString();
    this.name = in.readString();
    this.typeDocument = in.readString();
    this.document = in.readString();
    this.typeGuest = in.readString();
    this.photo = in.readString();
    // readArrayList returns null when a null list was written, so logGuest can still be null after
    // a round trip. The typed lists in ClubDocumentAccess come back empty in the same case.
    this.logGuest = in.readArrayList(ClubLogGuest.class.getClassLoader());
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public ClubDocumentGuest createFromParcel(Parcel in) {
      return new ClubDocumentGuest(in);
    }

    public ClubDocumentGuest[] newArray(int size) {

      return new ClubDocumentGuest[size];
    }

  };


  @Override
  public String getImage() {
    return null;
  }

  @Override
  public String getText1() {
    return null;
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
  public void setListableAvailable(boolean isAvailable) {

  }

  @Override
  public boolean isListableAvailable() {
    // This and isButton2Available always report true, because setListableAvailable and
    // setButton2Text store nothing.
    return true;
  }

  @Override
  public void setText3(String text3) {

  }

  @Override
  public int getListCellType() {
    return 0;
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

  @Override
  public boolean isButton2Available() {
    return true;
  }

  @Override
  public void setButton2Text(String text) {

  }

  @Override
  public String getTextButton2Text() {
    return null;
  }
}
