/*
 * Holds one pickup authorization: the authorized person, the validity dates, who granted it, and
 * the students covered. Jackson fills it from the "AutorizacionRecogida" part of
 * ClubAccessResponse, and it is passed between components as a Parcelable. The student list is
 * written last and rebuilt through SchoolStudent.CREATOR, and each student carries its own history
 * list inside the same parcel. setDefaultValues turns null or empty comments and dates into empty
 * strings.
 */
package clubs.zerotwo.com.payarboleda.employees.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SchoolStudentAccess implements Parcelable {

  @JsonProperty("IDSocioAutorizacionSalida")
	public String id;

  @JsonProperty ("NombreAutorizado")
	public String name;

  @JsonProperty ("TipoDocumentoAutorizado")
	public String documentType;

  @JsonProperty ("DocumentoAutorizado")
	public String document;

  @JsonProperty ("FotoAutorizado")
  public String photo;

  @JsonProperty ("FechaInicio")
  public String initDate;

  @JsonProperty ("FechaFin")
  public String endDate;

  @JsonProperty ("AutorizadoPor")
  public String authorizedBy;

  @JsonProperty ("TipoSocio")
  public String memberType;

  @JsonProperty ("Observaciones")
  public String comments;

  /**
   * Each student in this list has its own history, so a single authorization parcel contains three
   * levels of nested data.
   */
  @JsonProperty ("AlumnosAutorizados")
  public List<SchoolStudent> students;

	public SchoolStudentAccess() {

	}

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.documentType);
    dest.writeString(this.document);
    dest.writeString(this.photo);
    dest.writeString(this.initDate);
    dest.writeString(this.endDate);
    dest.writeString(this.authorizedBy);
    dest.writeString(this.memberType);
    dest.writeString(this.comments);
    // The students are written after the ten strings. readFromParcel must read all ten strings
    // first, in this order, before it reads the list.
    dest.writeTypedList(this.students);
  }

  public SchoolStudentAccess(Parcel in) {
    readFromParcel(in);
  }

  private void readFromParcel(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
    this.documentType = in.readString();
    this.document = in.readString();
    this.photo = in.readString();
    this.initDate = in.readString();
    this.endDate = in.readString();
    this.authorizedBy = in.readString();
    this.memberType = in.readString();
    this.comments = in.readString();
    // The list is allocated before readTypedList fills it, so students is an empty list, never
    // null, after a round trip.
    this.students = new ArrayList<SchoolStudent>();
    in.readTypedList(this.students, SchoolStudent.CREATOR);
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public SchoolStudentAccess createFromParcel(Parcel in) {
      return new SchoolStudentAccess(in);
    }

    public SchoolStudentAccess[] newArray(int size) {

      return new SchoolStudentAccess[size];
    }

  };

  /**
   * TextUtils.isEmpty catches both null and "", so after this call comments, initDate and endDate
   * are non-null; name, document and the other fields may still be null.
   */
  public void setDefaultValues(){
    if(TextUtils.isEmpty(comments))
      comments = "";

    if(TextUtils.isEmpty(initDate))
      initDate = "";

    if(TextUtils.isEmpty(endDate))
      endDate = "";

  }


}
