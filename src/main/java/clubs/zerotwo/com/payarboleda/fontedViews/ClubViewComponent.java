package clubs.zerotwo.com.payarboleda.fontedViews;

/**
 * This interface provides basic functionality for setting styles and getting styles tagas in
 * custom views classes.
 */
public interface ClubViewComponent {

    /**
     * Key used to look up this view's entry in the app style table; null or empty means no
     * styling.
     */
    String getStyleTag();

    void setClubColor(String color);

}
