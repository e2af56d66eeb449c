/*
 * Carries the server's settings for the access screens: whether the family group and individual
 * options are offered, their names and icons, and the contractor name and icon. It also holds the
 * lists of guest types, authorization types and document types, a minor-age text, and location
 * settings for contractors and guests. It is read from JSON, skipping unknown keys, and passed
 * between Android components as a Parcelable.
 */
package clubs.zerotwo.com.payarboleda.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.gps.ClubGeoServer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAccessParameters implements Parcelable {
    @JsonProperty("GrupoFamiliar")
    public String avalaibleFamilyGroup;
    @JsonProperty("Invitado")
    public String avalaibleIndividual;
    @JsonProperty("TipoInvitado")
    public List<String> guestType;
    @JsonProperty("TipoAutorizacion")
    public List<String> guestAccess;
    @JsonProperty("TipoDocumento")
    public List<ClubAccessDocumentType> documentTypes;
    @JsonProperty("NombreFamiliar")
    public String familyGroupName;
    @JsonProperty("IconoFamiliar")
    public String familyGroupIcon;
    @JsonProperty("TextoMenorEdad")
    public String childText;
    @JsonProperty("NombreIndividual")
    public String individualName;
    @JsonProperty("IconoIndividual")
    public String individualIcon;
    @JsonProperty("GeoreferenciacionContratista")
    public ClubGeoServer geoContractor;
    @JsonProperty("GeoreferenciacionInvitado")
    public ClubGeoServer geoGuest;
    @JsonProperty("NombreContratista")
    public String contractorName;
    @JsonProperty("IconoContratista")
    public String contractorIcon;

    public ClubAccessParameters() {}

    public ClubAccessParameters(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(familyGroupIcon);
        dest.writeString(avalaibleFamilyGroup);
        dest.writeString(familyGroupName);
        dest.writeString(individualIcon);
        dest.writeString(avalaibleIndividual);
        dest.writeString(individualName);
        dest.writeStringList(guestType);
        dest.writeStringList(guestAccess);
        dest.writeTypedList(documentTypes);
        dest.writeString(childText);
        // writeParcelable records the class name before the contents, which is why readParcelable
        // below needs a class loader.
        dest.writeParcelable(geoContractor,flags);
        dest.writeParcelable(geoGuest,flags);
        dest.writeString(contractorName);
        dest.writeString(contractorIcon);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubAccessParameters createFromParcel(Parcel in) {
            return new ClubAccessParameters(in);
        }

        public ClubAccessParameters[] newArray(int size) {
            return new ClubAccessParameters[size];
        }
    };

    private void readFromParcel(Parcel in) {
        familyGroupIcon = in.readString();
        avalaibleFamilyGroup = in.readString();
        familyGroupName = in.readString();
        individualIcon = in.readString();
        avalaibleIndividual = in.readString();
        individualName = in.readString();
        // Each list is created before reading because readStringList and readTypedList fill the
        // list they are given, so all three lists are non-null afterwards.
        guestType = new ArrayList<String>();
        in.readStringList(guestType);
        guestAccess = new ArrayList<String>();
        in.readStringList(guestAccess);
        documentTypes = new ArrayList<ClubAccessDocumentType>();
        in.readTypedList(documentTypes, ClubAccessDocumentType.CREATOR);
        childText = in.readString();
        // The class loader of ClubGeoServer lets the Parcel resolve the class name stored by
        // writeParcelable.
        geoContractor = in.readParcelable(ClubGeoServer.class.getClassLoader());
        geoGuest = in.readParcelable(ClubGeoServer.class.getClassLoader());
        contractorName = in.readString();
        contractorIcon = in.readString();
    }


}
