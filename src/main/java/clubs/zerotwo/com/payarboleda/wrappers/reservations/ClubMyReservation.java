/*
 * Holds one reservation read from JSON by Jackson, which maps the Spanish keys to fields and skips
 * unknown keys, and lets it pass between Android components as a Parcelable. writeToParcel and
 * readFromParcel must visit fields in the same order, because a Parcel is a flat stream with no
 * field names. associatedReservations nests more instances of this class through CREATOR. The
 * ClubListable methods feed a shared list UI: the hour, service name and element name fill text
 * slots, and isGroup turns the first slot into a guest line.
 */
package clubs.zerotwo.com.payarboleda.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.reservations.assistant.ClubReservationAssistant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMyReservation implements Parcelable, ClubListable {
    //Normal Information
    @JsonProperty("IDServicio")
    public String idService;
    @JsonProperty("IDReserva")
    public String idReservation;
    @JsonProperty("NombreServicio")
    public String nameService;
    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("NombreElemento")
    public String nameElement;
    @JsonProperty("Hora")
    public String hour;
    @JsonProperty("Tee")
    public String tee;
    @JsonProperty("Socio")
    public String nameMember;
    @JsonProperty("Modalidad")
    public String mode;
    @JsonProperty("TipoAuxiliar")
    public String assistantType;
    @JsonProperty("Auxiliar")
    public String assistant;
    @JsonProperty("ListaAuxiliar")
    public List<ClubReservationAssistant> listAssistant;
    /**
     * Reservations of this same type, parcelled recursively through writeTypedList and
     * readTypedList with CREATOR.
     */
    @JsonProperty("ReservaAsociada")
    public List<ClubMyReservation> associatedReservations;
    @JsonProperty("NumeroInvitadoExterno")
    public String numMaxExternalGuest;
    @JsonProperty("NumeroInvitadoClub")
    public String numMaxClubGuest;
    //Flag to Show a Differente Data
    public boolean isGroup;
    @JsonProperty("IDReservaGeneralInvitado")
    public String idGuestReservation;
    @JsonProperty("Beneficiario")
    public String beneficiary;
    @JsonProperty("InvitadoPor")
    public String guestedBy;
    @JsonProperty("Invitados")
    public List<ClubMyReservationGuest> guests;
    @JsonProperty("CantidadInvitadoSalon")
    public String guestNumPlace;
    @JsonProperty("MensajeTransaccion")
    public String transactionMessage;

    @JsonProperty("FechaTransaccion")
    public String dateTransactionPay;


    //Basic Constructor
    public ClubMyReservation() {

    }
    //Constructor from Parcel
    public ClubMyReservation(Parcel source) {
        // Fills every parcelled field from the stream; CREATOR calls this constructor when Android
        // rebuilds the object.
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these writes is the wire format: readFromParcel reads in exactly this
        // sequence, so adding, removing or moving a write without the matching read shifts every
        // later field.
        parcel.writeString(this.idService);
        parcel.writeString(this.idReservation);
        parcel.writeString(this.nameService);
        parcel.writeString(this.nameElement);
        parcel.writeString(this.date);
        parcel.writeString(this.hour);
        parcel.writeString(this.tee);
        parcel.writeString(this.mode);
        parcel.writeString(this.assistant);
        parcel.writeString(this.assistantType);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel, so the nested reservations follow the same field order.
        parcel.writeTypedList(this.associatedReservations);
        parcel.writeString(this.numMaxExternalGuest);
        parcel.writeString(this.numMaxClubGuest);
        parcel.writeString(this.beneficiary);
        // A Parcel has no boolean call here, so true is stored as 1 and false as 0; the read side
        // treats only 1 as true.
        parcel.writeInt(this.isGroup ? 1 : 0);
        parcel.writeString(this.idGuestReservation);
        parcel.writeString(this.guestedBy);
        parcel.writeString(this.guestNumPlace);
        parcel.writeString(this.transactionMessage);
        parcel.writeString(this.dateTransactionPay);
        parcel.writeString(this.nameMember);
    }

    private void readFromParcel(Parcel parcel) {
        this.idService = parcel.readString();
        this.idReservation = parcel.readString();
        this.nameService = parcel.readString();
        this.nameElement = parcel.readString();
        this.date = parcel.readString();
        this.hour = parcel.readString();
        this.tee = parcel.readString();
        this.mode = parcel.readString();
        this.assistant = parcel.readString();
        this.assistantType = parcel.readString();
        // readTypedList fills the list it is given rather than returning a new one, so the list
        // has to exist before the call.
        this.associatedReservations = new ArrayList<ClubMyReservation>();
        parcel.readTypedList(this.associatedReservations, ClubMyReservation.CREATOR);
        this.numMaxExternalGuest = parcel.readString();
        this.numMaxClubGuest = parcel.readString();
        this.beneficiary = parcel.readString();
        this.isGroup = parcel.readInt() == 1;
        this.idGuestReservation = parcel.readString();
        this.guestedBy = parcel.readString();
        this.guestNumPlace = parcel.readString();
        this.transactionMessage = parcel.readString();
        this.dateTransactionPay = parcel.readString();
        this.nameMember = parcel.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; it declares a raw Creator
     * type, so the returned element type comes from the method signatures.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ClubMyReservation createFromParcel(Parcel source) {
            return new ClubMyReservation(source);
        }

        @Override
        public ClubMyReservation[] newArray(int size) {
            return new ClubMyReservation[size];
        }
    };

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // Only group reservations get a first line: with guestedBy "X" this yields "Como Invitado"
        // and "Invitado por:X" on two lines; ordinary reservations return null for this slot.
        if (isGroup) return "Como Invitado\nInvitado por:"+this.guestedBy;
        return null;
    }

    @Override
    public String getText2() {
        return this.hour;
    }

    @Override
    public void setListableAvailable(boolean aBoolean) {}

    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String aString) {}

    @Override
    public String getText4() {
        return this.nameService;
    }

    @Override
    public String getTag() {
        return this.nameElement;
    }

    @Override
    public int getListCellType() {
        // Returns whatever setListCellType last stored, or 0 if it was never called.
        return cellType;
    }

    @Override
    public void setListCellType(int i) {
        cellType = i;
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
     * List cell type kept only in memory; it is neither mapped from JSON nor parcelled.
     */
    private int cellType;

    @Override
    public boolean isButton2Available() {
        // Always reports the second button as available; its text setter is a no-op and the getter
        // returns null.
        return true;
    }

    @Override
    public void setButton2Text(String aString) {
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }
}
