/*
 * Holds one student who is authorized for pickup, parsed by Jackson and passed between components
 * as a Parcelable, together with the student's history of ClubLogGuest records.
 * SchoolStudentAccess keeps a list of these. Its ClubListable methods return fixed values: null
 * texts, cell type 0 and true for availability, and its setters store nothing.
 */
package clubs.zerotwo.com.payarboleda.employees.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolStudent
    implements Parcelable, ClubListable {

  @JsonProperty("IDSocioAutorizacionSalida")
  public String id;

  @JsonProperty ("TipoInvitacion")
  public String typeGuest;

  @JsonProperty ("NombreAlumno")
  public String name;

  @JsonProperty ("CursoAlumno")
  public String course;

  @JsonProperty ("TipoDocumentoAlumno")
  public String docType;

  @JsonProperty ("DocumentoAlumno")
  public String document;

  /**
   * This field is bound to the JSON key "FechaFin", the same key that SchoolStudentAccess binds to
   * endDate.
   */
  @JsonProperty ("FechaFin")
  public String initDate;

  @JsonProperty ("FotoAlumno")
  public String photo;

  @JsonProperty ("ObservacionesAlumno")
  public String comments;

  @JsonProperty ("Historial")
  public List<ClubLogGuest> logGuest;

  public SchoolStudent() {

  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.typeGuest);
    dest.writeString(this.name);
    dest.writeString(this.course);
    dest.writeString(this.docType);
    dest.writeString(this.document);
    dest.writeString(this.initDate);
    dest.writeString(this.photo);
    dest.writeString(this.comments);
    // The history is written last. readFromParcel reads it back through ClubLogGuest.CREATOR, so a
    // null list returns as an empty one.
    dest.writeTypedList(this.logGuest);
  }

  public SchoolStudent(Parcel in) {
    readFromParcel(in);
  }

  private void readFromParcel(Parcel in) {
    this.id = in.readString();
    this.typeGuest = in.readString();
    this.name = in.readString();
    this.course = in.readString();
    this.docType = in.readString();
    this.document = in.readString();
    this.initDate = in.readString();
    this.photo = in.readString();
    this.comments = in.readString();
    // The list must exist before readTypedList can add the history entries to it.
    this.logGuest = new ArrayList<ClubLogGuest>();
    in.readTypedList(this.logGuest, ClubLogGuest.CREATOR);
  }

  /**
   * SchoolStudentAccess uses this CREATOR to rebuild each authorized student from its nested
   * parcel data.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public SchoolStudent createFromParcel(Parcel in) {
      return new SchoolStudent(in);
    }

    public SchoolStudent[] newArray(int size) {

      return new SchoolStudent[size];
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
    // Always true, because setListableAvailable stores nothing.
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
