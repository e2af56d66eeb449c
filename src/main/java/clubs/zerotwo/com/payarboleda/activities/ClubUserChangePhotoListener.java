package clubs.zerotwo.com.payarboleda.activities;

/**
 * Callback for a view that asks its host to start taking a new user photo.
 */
public interface ClubUserChangePhotoListener {

    /*
     * Listener to execute the call to take a photo
     */
    void onClickChangePhoto();
}
