/*
 * Holds one entry-and-exit history record, parsed by Jackson and passed between components as a
 * Parcelable. ClubDocumentAccess, ClubDocumentGuest and SchoolStudent each keep a list of these
 * under the Historial key. Its ClubListable methods return fixed values, and its setters store
 * nothing.
 */
package clubs.zerotwo.com.payarboleda.employees.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown= true)
public class ClubLogGuest
    implements Parcelable, ClubListable {


  @JsonProperty ("Tipo")
  public String type;

  @JsonProperty ("Salida")
  public String exit;

  @JsonProperty ("FechaSalida")
  public String exitDate;

  @JsonProperty ("Entrada")
  public String entry;

  @JsonProperty ("FechaIngreso")
  public String entryDate;


  public ClubLogGuest() {

  }

  public int describeContents() {
    return 0;
  }

  /**
   * readFromParcel reads the five strings in this same order. Reordering either side alone would
   * swap values, for example exit would be read into exitDate.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.type);
    dest.writeString(this.exit);
    dest.writeString(this.exitDate);
    dest.writeString(this.entry);
    dest.writeString(this.entryDate);
  }

  public ClubLogGuest(Parcel in) {
    readFromParcel(in);
  }

  private void readFromParcel(Parcel in) {
    this.type = in.readString();
    this.exit = in.readString();
    this.exitDate = in.readString();
    this.entry = in.readString();
    this.entryDate = in.readString();
  }

  /**
   * ClubDocumentAccess and SchoolStudent pass this CREATOR to readTypedList, which calls
   * createFromParcel once for each stored entry.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public ClubLogGuest createFromParcel(Parcel in) {
      return new ClubLogGuest(in);
    }

    public ClubLogGuest[] newArray(int size) {

      return new ClubLogGuest[size];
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
    // Availability is fixed at true; the setter above ignores its argument.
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
