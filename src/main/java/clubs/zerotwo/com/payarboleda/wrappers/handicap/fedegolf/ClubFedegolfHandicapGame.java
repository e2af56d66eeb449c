/*
 * Holds one game record parsed from JSON as eleven annotated string fields, from Id and Club
 * through Score and ScoreColor. It is presented both as a list row and as a Parcelable. The row
 * shows the score behind a fixed label, the adjusted score, and a third text supplied by the
 * caller through setText3 and kept in textCell. Jackson fills the annotated public fields through
 * the no-argument constructor. writeToParcel and readFromParcel copy the eleven strings in one
 * shared order, and CREATOR rebuilds instances from a Parcel.
 */
package clubs.zerotwo.com.payarboleda.wrappers.handicap.fedegolf;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfHandicapGame implements ClubListable, Parcelable {

    public ClubFedegolfHandicapGame() {
    }

    @JsonProperty("Id")
    public String id;

    @JsonProperty("Club")
    public String club;

    @JsonProperty("Cancha")
    public String course;

    @JsonProperty("Fecha")
    public String date;

    @JsonProperty("Marca")
    public String record;

    @JsonProperty("ScoreAjustado")
    public String scoreAdjust;

    @JsonProperty("Diferencial")
    public String diff;

    @JsonProperty("PatronCurva")
    public String curvePattern;

    @JsonProperty("PatronCampo")
    public String fieldPattern;

    @JsonProperty("Score")
    public String score;

    @JsonProperty("ScoreColor")
    public String scoreColor;

    /**
     * Has no JsonProperty annotation and is left out of the parcel; setText3 is what sets it here,
     * and a copy rebuilt from a Parcel starts with it null.
     */
    public String textCell;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // Plain concatenation: a score of "85" gives "Score:85", and a null score gives
        // "Score:null" rather than null.
        return "Score:" + score;
    }

    @Override
    public String getText2() {
        // Returned as received, with no label, so it may be null.
        return scoreAdjust;
    }

    @Override
    public String getText3() {
        return textCell;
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
    public void setListableAvailable(boolean listableAvailable) {

    }


    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setText3(String value) {
        // The only setter in this class that stores its value; getText3 returns it.
        textCell = value;
    }

    /*
     * Parcelable methods
     * */



    public ClubFedegolfHandicapGame(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven strings, id first and scoreColor last, in exactly the order readFromParcel reads
        // them; a new field must go at the same position in both methods or every later value
        // shifts.
        dest.writeString(id);
        dest.writeString(club);
        dest.writeString(course);
        dest.writeString(date);
        dest.writeString(record);
        dest.writeString(scoreAdjust);
        dest.writeString(diff);
        dest.writeString(curvePattern);
        dest.writeString(fieldPattern);
        dest.writeString(score);
        dest.writeString(scoreColor);

    }

    private void readFromParcel(Parcel input) {
        id = input.readString();
        club = input.readString();
        course = input.readString();
        date = input.readString();
        record = input.readString();
        scoreAdjust = input.readString();
        diff = input.readString();
        curvePattern = input.readString();
        fieldPattern = input.readString();
        score = input.readString();
        scoreColor = input.readString();
    }

    public static final Creator CREATOR = new
            Creator() {
                @Override
                public ClubFedegolfHandicapGame createFromParcel(Parcel parcel) {
                    return new ClubFedegolfHandicapGame(parcel);
                }

                @Override
                public ClubFedegolfHandicapGame[] newArray(int i) {
                    return new ClubFedegolfHandicapGame[i];
                }
            };




    /*
     * ClubListable methods
     * */

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int i) {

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
    public void setButton2Text(String value) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }


}
