/*
 * Binds one member record from the server JSON, turns its "S"/"N" text flags into booleans, and
 * adapts the record to ClubListable so member lists show its photo, name and type tag. It also
 * flattens the record into a Parcel so it can travel between screens. The favorite flag is shared
 * state: isListableAvailable reads it and setListableAvailable rewrites it, so a toggle made in a
 * list is also the value that gets parcelled. Parcelling walks the family group recursively
 * through CREATOR, and writeToParcel and readFromParcel must keep the same field order.
 */
package clubs.zerotwo.com.payarboleda.wrappers;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A club member (or employee) as answered by login and the member searches; the logged-in one is
 * also stored by ClubContext. Server flags arrive as "S"/"N" strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMember implements ClubListable, Parcelable {

    @JsonProperty("IDSocio")
    public String idMember;

    @JsonProperty("Nombre")
    public String memberName;

    @JsonProperty("Email")
    public String email;

    @JsonProperty("Beneficiario")
    public String beneficiaryName;

    @JsonProperty("Numero")
    public String number;

    @JsonProperty("Foto")
    public String photoUrl;

    @JsonProperty("CodigoBarras")
    public String barCodeUrl;

    @JsonProperty("Tipo")
    public String labelMemberType;

    @JsonProperty("FotoSeguridad")
    public String securityPhoto;

    /**
     * "Socio" or "Empleado".
     */
    @JsonProperty("TipoUsuario")
    public String userType;

    @JsonProperty("PermiteInvitados")
    public String letGuestInvitation;

    @JsonProperty("IDClub")
    public String idClub;

    @JsonProperty("Predio")
    public String houseNumber;

    /**
     * "S" when the member is a favorite of the logged-in member; read by isListableAvailable.
     */
    @JsonProperty("Favorito")
    public String favorite;

    @JsonProperty("CambiarClave")
    public String changePassword;

    @JsonProperty("CambiarSegundaClave")
    public String changeSecondPassword;

    /**
     * Each family member is itself a ClubMember and is parcelled through the same CREATOR, so
     * nesting goes as deep as the JSON does. The list is null until JSON or readFromParcel fills
     * it. After unparcelling it is never null, because readFromParcel assigns a fresh list.
     */
    @JsonProperty("GrupoFamiliar")
    public List<ClubMember> mFamilyMembers;

    /**
     * Checked in the member pickers; not bound to JSON.
     */
    public boolean isSelected;

    public ClubMember() {

    }

    /**
     * Sets only the id and the name; every other field, including the flags, stays null, so
     * isChangePasswordNeed and isListableAvailable answer false.
     */
    public ClubMember(String idMember, String memberName) {
        this.idMember = idMember;
        this.memberName = memberName;
    }

    /**
     * Used by CREATOR; the fields come back in the order writeToParcel wrote them.
     */
    public ClubMember(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Null or empty gives false. Otherwise "S" in any case gives true, so "s" counts, while "N" or
     * any other text does not.
     */
    public boolean isChangePasswordNeed() {
        return TextUtils.isEmpty(changePassword) ? false : changePassword.equalsIgnoreCase("S");
    }

    /**
     * Applies the same rule as isChangePasswordNeed to the second password flag.
     */
    public boolean isSecondChangePasswordNeed() {
        return TextUtils.isEmpty(changeSecondPassword) ? false : changeSecondPassword.equalsIgnoreCase("S");
    }

    /**
     * One element of the "Beneficiarios" array posted for an exchange, e.g. {"IDSocio":"12"}.
     */
    public String getJsonFormatExchangeId() {
        // A null id gives {"IDSocio":""}, not the text null inside the quotes.
        return "{\"IDSocio\":\"" + (idMember == null ? "" : idMember) + "\"}";
    }

    @Override
    public String getImage() {
        return photoUrl;
    }

    @Override
    public String getText1() {
        return memberName;
    }

    @Override
    public String getText2() {
        return null;
    }

    /**
     * Returns the same name as getText1. setText3 below ignores its argument, so this text cannot
     * be changed through the interface.
     */
    @Override
    public String getText3() {
        return memberName;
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
        return labelMemberType;
    }

    @Override
    public boolean isListableAvailable() {
        // A null or empty favorite means not a favorite, following the same rule as
        // isChangePasswordNeed.
        return TextUtils.isEmpty(favorite) ? false : favorite.equalsIgnoreCase("S");
    }

    @Override
    public void setListableAvailable(boolean available) {
        // Writes the flag back in the server's own "S"/"N" form, so isListableAvailable reads it
        // with the same rule and writeToParcel carries the change.
        favorite = available ? "S" : "N";
    }

    @Override
    public int getListCellType() {
        // Always the CELL type; setListCellType ignores its argument.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int typeCell) {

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match readFromParcel exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idMember);
        dest.writeString(memberName);
        dest.writeString(email);
        dest.writeString(beneficiaryName);
        dest.writeString(number);
        dest.writeString(photoUrl);
        dest.writeString(barCodeUrl);
        dest.writeString(labelMemberType);
        dest.writeString(securityPhoto);
        dest.writeString(userType);
        dest.writeString(letGuestInvitation);
        dest.writeString(idClub);
        dest.writeString(houseNumber);
        dest.writeString(favorite);
        dest.writeString(changePassword);
        dest.writeString(changeSecondPassword);
        // The boolean travels as an int, and readFromParcel treats only 1 as true.
        dest.writeInt(isSelected ? 1 : 0);
        // Written last, after the flat fields, so readFromParcel must read it last too.
        dest.writeTypedList(mFamilyMembers);
    }

    private void readFromParcel(Parcel in) {
        idMember = in.readString();
        memberName = in.readString();
        email = in.readString();
        beneficiaryName = in.readString();
        number = in.readString();
        photoUrl = in.readString();
        barCodeUrl = in.readString();
        labelMemberType = in.readString();
        securityPhoto = in.readString();
        userType = in.readString();
        letGuestInvitation = in.readString();
        idClub = in.readString();
        houseNumber = in.readString();
        favorite = in.readString();
        changePassword = in.readString();
        changeSecondPassword = in.readString();
        isSelected = in.readInt() == 1;
        // A fresh list is filled in place, replacing whatever list the object held before.
        mFamilyMembers = new ArrayList<ClubMember>();
        in.readTypedList(mFamilyMembers, ClubMember.CREATOR);
    }

    public static final Parcelable.Creator<ClubMember> CREATOR = new Parcelable.Creator<ClubMember>() {
        @Override
        public ClubMember createFromParcel(Parcel in) {
            return new ClubMember(in);
        }

        @Override
        public ClubMember[] newArray(int size) {
            return new ClubMember[size];
        }
    };
}
