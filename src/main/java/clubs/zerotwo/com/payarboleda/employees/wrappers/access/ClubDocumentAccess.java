/*
 * Holds one invitation record parsed by Jackson from JSON and lets it pass between Android
 * components as a Parcelable. writeToParcel and readFromParcel must handle the fields in the same
 * order, including the nested ClubLogGuest and ClubDocumentGuest lists, which are rebuilt through
 * their CREATOR objects. setDefaultValues turns null or empty comments and dates into empty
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
public class ClubDocumentAccess implements Parcelable{

	@JsonProperty ("IDInvitacion")
	public String idGuest;

	@JsonProperty ("TipoInvitacion")
	public String typeGuest;

	@JsonProperty ("Socio")
	public String name;

	@JsonProperty ("TipoSocio")
	public String typeMember;

	@JsonProperty ("FechaIngreso")
	public String entryDate;

	@JsonProperty ("Ingreso")
	public String entry;

	@JsonProperty ("FechaSalida")
	public String exitDate;

	@JsonProperty ("Salida")
	public String exit;

	@JsonProperty ("NombreInvitado")
	public String guestName;

	@JsonProperty ("NumeroDocumentoInvitado")
	public String guestDocument;

	@JsonProperty ("TipoDocumentoInvitado")
	public String guestTypeDocument;

	@JsonProperty ("Historial")
	public List<ClubLogGuest>logGuest;

	@JsonProperty ("GrupoInvitado")
	public List<ClubDocumentGuest>guests;

	@JsonProperty ("Observaciones")
	public String comments;

	@JsonProperty ("Foto")
	public String photo;


	public ClubDocumentAccess() {
	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.idGuest);
		dest.writeString(this.typeGuest);
		dest.writeString(this.name);
		dest.writeString(this.typeMember);
		dest.writeString(this.entryDate);
		dest.writeString(this.entry);
		dest.writeString(this.exitDate);
		dest.writeString(this.exit);
		dest.writeString(this.guestName);
		dest.writeString(this.guestDocument);
		// writeTypedList records the list length before the items, and a null list as a null
		// marker. Because readFromParcel always allocates the list before filling it, a null list
		// comes back as an empty ArrayList.
		dest.writeTypedList(this.logGuest);
		dest.writeTypedList(this.guests);
		dest.writeString(this.comments);
		dest.writeString(this.photo);
		// guestTypeDocument is written last, not next to guestDocument. readFromParcel also reads
		// it last, so moving it on one side only would shift every field after it.
		dest.writeString(this.guestTypeDocument);
	}

	public ClubDocumentAccess(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		this.idGuest = in.readString();
		this.typeGuest = in.readString();
		this.name = in.readString();
		this.typeMember = in.readString();
		this.entryDate = in.readString();
		this.entry = in.readString();
		this.exitDate = in.readString();
		this.exit = in.readString();
		this.guestName = in.readString();
		this.guestDocument = in.readString();
		// readTypedList fills an existing list, so the list is created first; the same pattern is
		// used for guests below.
		this.logGuest = new ArrayList<ClubLogGuest>();
		in.readTypedList(this.logGuest, ClubLogGuest.CREATOR);
		this.guests = new ArrayList<ClubDocumentGuest>();
		in.readTypedList(this.guests, ClubDocumentGuest.CREATOR);
		this.comments = in.readString();
		this.photo = in.readString();
		this.guestTypeDocument = in.readString();
	}

	/**
	 * createFromParcel passes the Parcel to the constructor, which reads the fields in the order
	 * writeToParcel wrote them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ClubDocumentAccess createFromParcel(Parcel in) {
			return new ClubDocumentAccess(in);
		}

		public ClubDocumentAccess[] newArray(int size) {

			return new ClubDocumentAccess[size];
		}

	};

	/**
	 * TextUtils.isEmpty treats null and "" the same, so after this call comments, entryDate and
	 * exitDate are never null; the other fields may still be null.
	 */
	public void setDefaultValues(){
		if(TextUtils.isEmpty(comments))
			comments = "";

		if(TextUtils.isEmpty(entryDate))
			entryDate = "";

		if(TextUtils.isEmpty(exitDate))
			exitDate = "";

	}


}
