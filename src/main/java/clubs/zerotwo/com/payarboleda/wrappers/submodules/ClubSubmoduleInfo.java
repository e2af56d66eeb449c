/*
 * Represents one submodule entry, such as a news, gallery, event or file module. It is bound from
 * JSON, carried across Android components as a Parcelable and shown in lists through ClubListable.
 * Its four section lists hold ClubSubSec links, reservation holds a ClubSubReservation and
 * typeSubModule holds the kind. writeToParcel and readFromParcel keep the same field order. Most
 * ClubListable members return fixed values, so only the name and icon reach a list cell.
 */
package clubs.zerotwo.com.payarboleda.wrappers.submodules;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubSubmoduleInfo implements ClubListable, Parcelable {

    /** id module **/
    @JsonProperty("IDModulo")
    public String idModule;

    /** name module **/
    @JsonProperty("NombreModulo")
    public String name;

    /** order of the module **/
    @JsonProperty("Orden")
    public String order;

    /** icon of the module **/
    @JsonProperty("Icono")
    public String icon;

    /** secctions news **/
    @JsonProperty("SeccionNoticia")
    public List<ClubSubSec> secNews;

    /**
     * Section links for galleries, events and file types, in the same ClubSubSec form as secNews.
     */
    @JsonProperty("SeccionGaleria")
    public List<ClubSubSec> secGallery;

    @JsonProperty("SeccionEvento")
    public List<ClubSubSec> secEvent;

    @JsonProperty("TipoArchivo")
    public List<ClubSubSec> secFile;

    /** Reservations info **/
    public ClubSubReservation reservation;

    /** Sub module type **/
    public ClubSubType typeSubModule;

    /**
     * Default constructor
     */
    public ClubSubmoduleInfo() {
    }

    /** from parcel **/
    public ClubSubmoduleInfo(Parcel in) {
        /** read from parcel **/
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel: four strings, four typed lists, the
        // reservation, then the type name.
        dest.writeString(idModule);
        dest.writeString(name);
        dest.writeString(order);
        dest.writeString(icon);
        dest.writeTypedList(secNews);
        dest.writeTypedList(secGallery);
        dest.writeTypedList(secEvent);
        dest.writeTypedList(secFile);
        // writeParcelable also records the class name, so a null reservation is allowed and
        // readParcelable returns it as null.
        dest.writeParcelable(reservation, flags);
        // The type is stored as its string. A null type becomes a null string, which
        // readFromParcel turns back into a null type.
        dest.writeString(typeSubModule == null ? null : typeSubModule.toString());
    }

    /** read from parcel **/
    private void readFromParcel(Parcel in) {
        idModule = in.readString();
        name = in.readString();
        order = in.readString();
        icon = in.readString();
        // readTypedList fills the list it is given, so each list is created first. After
        // unparcelling every section list is non-null, and it is empty when nothing was written.
        secNews = new ArrayList<>();
        in.readTypedList(secNews, ClubSubSec.CREATOR);
        secGallery = new ArrayList<>();
        in.readTypedList(secGallery, ClubSubSec.CREATOR);
        secEvent = new ArrayList<>();
        in.readTypedList(secEvent, ClubSubSec.CREATOR);
        secFile = new ArrayList<>();
        in.readTypedList(secFile, ClubSubSec.CREATOR);
        // The reservation's class loader lets readParcelable resolve ClubSubReservation.
        reservation = in.readParcelable(ClubSubReservation.class.getClassLoader());
        String typeName = in.readString();
        // A null name restores a null type; valueOf throws on an unknown name, so the stored
        // string must match a constant exactly.
        typeSubModule = typeName == null ? null : ClubSubType.valueOf(typeName);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubSubmoduleInfo createFromParcel(Parcel in) {
            return new ClubSubmoduleInfo(in);
        }

        public ClubSubmoduleInfo[] newArray(int size) {
            return new ClubSubmoduleInfo[size];
        }
    };

    /**
     * Builds an entry with only a name and icon; every other field stays null.
     */
    public ClubSubmoduleInfo(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    @Override
    public String getImage() {
        return icon;
    }

    @Override
    public String getText1() {
        return name;
    }

    /**
     * Only the image and the first text carry data for a list cell. The other text getters and the
     * tag return null.
     */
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

    /**
     * Ignores the flag, so isListableAvailable keeps returning false.
     */
    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public int getListCellType() {
        return 0;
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

    /**
     * Reports the second button as available, although its text getter returns null and
     * setButton2Text discards its input.
     */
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
