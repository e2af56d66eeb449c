/*
 * Represents a question about a classified together with its answer, bound from JSON and parceled
 * as an element of Classified's question list. As a list row it shows the question and the answer
 * with fixed prefixes, each followed by its date, and it takes the CELL type.
 */
package clubs.zerotwo.com.payarboleda.wrappers.classifieds;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ClassifiedQuestion implements Parcelable,ClubListable {

    @JsonProperty("IDPregunta")
    public String idQuestion;

    @JsonProperty("Pregunta")
    public String question;

    @JsonProperty("FechaPregunta")
    public String questionDate;

    @JsonProperty("Respuesta")
    public String answer;

    @JsonProperty("FechaRespuesta")
    public String answerDate;


    /**
     * Needed by Jackson to create instances before filling fields.
     */
    public ClassifiedQuestion(){}

    // Constructor
    public ClassifiedQuestion(Parcel in){
        readFromParcel(in);
    }

    /**
     * Classified.readFromParcel passes this CREATOR to readTypedList to rebuild each question.
     */
    public static final Creator CREATOR = new Parcelable.Creator() {
        public ClassifiedQuestion createFromParcel(Parcel in) {
            return new ClassifiedQuestion(in);
        }

        public ClassifiedQuestion[] newArray(int size) {
            return new ClassifiedQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes five strings in the order readFromParcel reads them; reordering one side alone
        // mixes up questions, answers and dates.
        dest.writeString(idQuestion);
        dest.writeString(question);
        dest.writeString(questionDate);
        dest.writeString(answer);
        dest.writeString(answerDate);

    }

    private void readFromParcel(Parcel in) {
        idQuestion = in.readString();
        question = in.readString();
        questionDate = in.readString();
        answer = in.readString();
        answerDate = in.readString();
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // Prefixes the question with "P:"; string concatenation turns null into "null", so a
        // missing question gives "P:null".
        return "P:"+question;
    }

    @Override
    public String getText2() {
        return questionDate;
    }

    @Override
    public String getText3() {
        // Uses the same rule with "Q:" for the answer, so a null answer gives "Q:null".
        return "Q:"+answer;
    }

    @Override
    public String getText4() {
        // Date of the answer, which stays null when the Respuesta date key was absent from the
        // JSON.
        return answerDate;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean liseAlaivale) {

    }

    @Override
    public boolean isListableAvailable() {
        // Always false; the matching setter does nothing.
        return false;
    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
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
}
