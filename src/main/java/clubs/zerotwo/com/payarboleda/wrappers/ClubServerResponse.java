package clubs.zerotwo.com.payarboleda.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Envelope of every server answer: status false means the request failed and message says why;
 * data holds the payload, whose type the caller gives through a TypeReference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubServerResponse<T> {

    /**
     * A primitive, so an answer without "status" leaves it false and reads as a failure.
     */
    @JsonProperty("status")
    public boolean status;

    @JsonProperty("message")
    public String message;

    /**
     * Stays null when the answer has no "data" key.
     */
    @JsonProperty("data")
    public T data;

    public ClubServerResponse() {

    }
}
