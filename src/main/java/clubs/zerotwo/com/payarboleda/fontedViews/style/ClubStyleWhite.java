/*
 * Fills the inherited style table with the light theme under the same sixteen group keys as
 * ClubStyleBlack, so getKeyStyle finds a map for each key under either theme. Values are resource
 * ids from R, hex colour strings or Boolean flags, and each must be cast by key. Some groups
 * differ in their property keys as well as their values, so code reading a group should not assume
 * both themes carry the same entries.
 */
package clubs.zerotwo.com.payarboleda.fontedViews.style;

import clubs.zerotwo.com.payarboleda.R;

import java.util.Hashtable;

public class ClubStyleWhite extends ClubStyle {

    public ClubStyleWhite() {

        // The superclass constructor creates the empty styles table that every put below fills.
        super();

        Hashtable<String, Object> navigationBarStyles;
        Hashtable<String, Object> clubUserNameStyles;
        Hashtable<String, Object> clubLabelStyle;
        Hashtable<String, Object> clubLabelHomeItemIcon;

        Hashtable<String, Object> clubButtonStyle;

        Hashtable<String, Object> clubHomeMenuBorderStyle;
        Hashtable<String, Object> clubHomeMenuIconStyle;

        Hashtable<String, Object> clubImageViewStyle;
        Hashtable<String, Object> clubSectionScrollViewStyle;

        Hashtable<String, Object> clubMemberBcgMaskStyle;
        Hashtable<String, Object> clubHomeMenuIconLayoutStyle;
        Hashtable<String, Object> clubHomeMenuLayoutStyle;

        Hashtable<String, Object> clubUserMemberMaskStyle;

        Hashtable<String, Object> clubHeaderListStyle;

        Hashtable<String, Object> clubClockLayoutStyle;
        Hashtable<String, Object> clubActionBarHeaderStyle;

        //Navigation bar style
        navigationBarStyles = new Hashtable<>();
        navigationBarStyles.put("ic_drawer", R.drawable.ic_drawer_white_style);
        navigationBarStyles.put("bcg_drawer", R.color.action_bar_color_style_white);
        // The divider uses the action bar text colour here, whereas the dark theme uses its second
        // background colour.
        navigationBarStyles.put("divider_color_drawer", R.color.action_bar_text_style_white);
        navigationBarStyles.put("mask_photo_user_drawer", R.color.second_color_bcg_style_white);
        styles.put("NavigationBar", navigationBarStyles);

        //User name Styles
        clubUserNameStyles = new Hashtable<>();
        clubUserNameStyles.put("textColor", "#000000");
        styles.put("UserNameTextView", clubUserNameStyles);

        //Label Style
        clubLabelStyle = new Hashtable<>();
        clubLabelStyle.put("colorizable", true);
        styles.put("ClubLabel", clubLabelStyle);

        //Label Home Item
        clubLabelHomeItemIcon = new Hashtable<>();
        clubLabelHomeItemIcon.put("textColor", "#000000");
        styles.put("ClubLabelHomeItem", clubLabelHomeItemIcon);

        //Button Style
        clubButtonStyle = new Hashtable<>();
        clubButtonStyle.put("colorizable", true);
        styles.put("ClubButton", clubButtonStyle);


        //Home Menu Border
        clubHomeMenuBorderStyle = new Hashtable<>();
        // Only hidden is set, with no colorizable entry, so get of colorizable on this map returns
        // null, and unboxing that straight to boolean would throw a NullPointerException.
        clubHomeMenuBorderStyle.put("hidden", true);
        styles.put("HomeMenuBorder", clubHomeMenuBorderStyle);

        //Home Menu Icon
        clubHomeMenuIconStyle = new Hashtable<>();
        // True here but false in the dark theme.
        clubHomeMenuIconStyle.put("colorizable", true);
        styles.put("HomeMenuIcon", clubHomeMenuIconStyle);

        //Image View Style
        clubImageViewStyle = new Hashtable<>();
        clubImageViewStyle.put("colorizable", true);
        styles.put("ClubImageView", clubImageViewStyle);

        //Section ScrollView Style
        clubSectionScrollViewStyle = new Hashtable<>();

        clubSectionScrollViewStyle.put("colorizable", true);
        clubSectionScrollViewStyle.put("left_fade", R.drawable.left_fade_white);
        // Uses the key rigth_fade exactly as the dark theme does; only the drawable ids differ.
        clubSectionScrollViewStyle.put("rigth_fade", R.drawable.right_fade_white);

        clubSectionScrollViewStyle.put("backgroundColor", "#f2f2f2");
        // border here, rounded in the dark theme; these are the only two buttonStyle values the
        // themes set.
        clubSectionScrollViewStyle.put("buttonStyle", "border");


        styles.put("SectionScrollView", clubSectionScrollViewStyle);


        //Member background

        clubMemberBcgMaskStyle = new Hashtable<>();

        clubMemberBcgMaskStyle.put("backgroundColor", "#f2f2f2");

        styles.put("LinearLayoutMemberView", clubMemberBcgMaskStyle);

        //IconMenu BackGround

        clubHomeMenuIconLayoutStyle = new Hashtable<>();

        // Icon layout and menu layout share #ffffff here, while the dark theme gives them
        // different backgrounds.
        clubHomeMenuIconLayoutStyle.put("backgroundColor", "#ffffff");

        styles.put("HomeMenuIconLayout", clubHomeMenuIconLayoutStyle);

        //HomeMenuLayout

        clubHomeMenuLayoutStyle = new Hashtable<>();

        clubHomeMenuLayoutStyle.put("backgroundColor", "#ffffff");

        styles.put("HomeMenuLayout", clubHomeMenuLayoutStyle);

        //User Member Mask

        clubUserMemberMaskStyle = new Hashtable<>();

        // Stored under borderColor, not backgroundColor, matching the dark theme's key.
        clubUserMemberMaskStyle.put("borderColor", "#f2f2f2");

        styles.put("UserMemberMaskStyle", clubUserMemberMaskStyle);

        //HeaderList

        clubHeaderListStyle = new Hashtable<>();

        // The one light group whose colour is neither #f2f2f2 nor #ffffff.
        clubHeaderListStyle.put("backgroundColor", "#97979c");

        styles.put("HeaderListLayout", clubHeaderListStyle);

        //Clock
        clubClockLayoutStyle = new Hashtable<>();
        clubClockLayoutStyle.put("backgroundColor", "#f2f2f2");
        styles.put("ClockLayout", clubClockLayoutStyle);

        //ActionBar header
        clubActionBarHeaderStyle = new Hashtable<>();
        clubActionBarHeaderStyle.put("backgroundColor", "#f2f2f2");
        // A group added here but not in ClubStyleBlack would make getKeyStyle return null under
        // the dark theme.
        styles.put("ActionBarHeaderLayout", clubActionBarHeaderStyle);


    }

}
