/*
 * Fills the inherited style table with the dark theme: each block builds one property map and
 * registers it under a group key such as NavigationBar or SectionScrollView. Values mix types, so
 * readers must cast by key: entries from R are integer resource ids, colours written as strings
 * are hex codes, and flags are Booleans. Both themes register the same sixteen group keys, but the
 * property keys inside a group can differ, as HomeMenuBorder shows.
 */
package clubs.zerotwo.com.payarboleda.fontedViews.style;

import clubs.zerotwo.com.payarboleda.R;

import java.util.Hashtable;

public class ClubStyleBlack extends ClubStyle {

    public ClubStyleBlack(){

        // The superclass constructor creates the empty styles table, and every put below depends
        // on it.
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
        // These are integer ids from R, not colours or images themselves, so a reader needs the
        // app resources to turn them into a drawable or colour.
        navigationBarStyles.put("ic_drawer", R.drawable.ic_drawer_black_style);
        navigationBarStyles.put("bcg_drawer", R.color.action_bar_color_style_black);
        navigationBarStyles.put("divider_color_drawer", R.color.second_color_bcg_style_black);
        navigationBarStyles.put("mask_photo_user_drawer", R.color.main_color_bcg_style_black);
        // Each map is registered only after it is filled; putting the same group key again would
        // replace the earlier map in the Hashtable.
        styles.put("NavigationBar", navigationBarStyles);

        //User name Styles
        clubUserNameStyles = new Hashtable<>();
        // Text colour here is a hex string, unlike the integer colour ids in NavigationBar, so the
        // two kinds of colour need different handling.
        clubUserNameStyles.put("textColor", "#FFFFFF");
        styles.put("UserNameTextView", clubUserNameStyles);

        //Label Style
        clubLabelStyle = new Hashtable<>();
        // Only a Boolean flag is stored; the colour applied to a colorizable view does not come
        // from this table.
        clubLabelStyle.put("colorizable", true);
        styles.put("ClubLabel", clubLabelStyle);

        //Label Home Item
        clubLabelHomeItemIcon = new Hashtable<>();
        clubLabelHomeItemIcon.put("textColor", "#FFFFFF");
        styles.put("ClubLabelHomeItem", clubLabelHomeItemIcon);

        //Button Style
        clubButtonStyle = new Hashtable<>();
        clubButtonStyle.put("colorizable", true);
        styles.put("ClubButton", clubButtonStyle);


        //Home Menu Border
        clubHomeMenuBorderStyle = new Hashtable<>();
        // The white theme stores a hidden flag under this group instead, so code that reads it
        // must handle both keys being absent.
        clubHomeMenuBorderStyle.put("colorizable", true);
        styles.put("HomeMenuBorder", clubHomeMenuBorderStyle);

        //Home Menu Icon
        clubHomeMenuIconStyle = new Hashtable<>();
        // False here but true in the white theme, so this is the one group whose colorizable flag
        // has opposite values in the two themes.
        clubHomeMenuIconStyle.put("colorizable", false);
        styles.put("HomeMenuIcon", clubHomeMenuIconStyle);


        //Image View Style
        clubImageViewStyle = new Hashtable<>();
        clubImageViewStyle.put("colorizable", true);
        styles.put("ClubImageView", clubImageViewStyle);

        //Section ScrollView Style
        clubSectionScrollViewStyle = new Hashtable<>();

        clubSectionScrollViewStyle.put("colorizable", true);
        clubSectionScrollViewStyle.put("left_fade", R.drawable.left_fade);
        // The key is spelled rigth_fade and must be looked up with exactly that spelling; both
        // fade entries hold drawable ids.
        clubSectionScrollViewStyle.put("rigth_fade", R.drawable.right_fade);

        clubSectionScrollViewStyle.put("backgroundColor", "#1f272d");
        // buttonStyle is a plain string: rounded here, border in the white theme, so readers
        // compare against these literals.
        clubSectionScrollViewStyle.put("buttonStyle", "rounded");


        styles.put("SectionScrollView", clubSectionScrollViewStyle);

        //Member background

        clubMemberBcgMaskStyle = new Hashtable<>();

        clubMemberBcgMaskStyle.put("backgroundColor", "#1f272d");

        styles.put("LinearLayoutMemberView", clubMemberBcgMaskStyle);

        //IconMenu BackGround

        clubHomeMenuIconLayoutStyle = new Hashtable<>();

        clubHomeMenuIconLayoutStyle.put("backgroundColor", "#1f272d");

        styles.put("HomeMenuIconLayout", clubHomeMenuIconLayoutStyle);

        //HomeMenuLayout

        clubHomeMenuLayoutStyle = new Hashtable<>();

        // This is the one dark background that differs from the #1f272d shared by the other layout
        // groups.
        clubHomeMenuLayoutStyle.put("backgroundColor", "#283036");

        styles.put("HomeMenuLayout", clubHomeMenuLayoutStyle);


        //User Member Mask

        clubUserMemberMaskStyle = new Hashtable<>();

        // This group uses borderColor rather than backgroundColor, so a lookup of backgroundColor
        // here returns null.
        clubUserMemberMaskStyle.put("borderColor", "#1f272d");

        styles.put("UserMemberMaskStyle", clubUserMemberMaskStyle);


        //HeaderList

        clubHeaderListStyle = new Hashtable<>();

        clubHeaderListStyle.put("backgroundColor", "#1f272d");

        styles.put("HeaderListLayout", clubHeaderListStyle);

        //Clock
        clubClockLayoutStyle = new Hashtable<>();
        clubClockLayoutStyle.put("backgroundColor", "#1f272d");
        styles.put("ClockLayout", clubClockLayoutStyle);

        //ActionBar header
        clubActionBarHeaderStyle = new Hashtable<>();
        clubActionBarHeaderStyle.put("backgroundColor", "#1f272d");
        // A group added here but not in ClubStyleWhite would make getKeyStyle return null under
        // the white theme.
        styles.put("ActionBarHeaderLayout", clubActionBarHeaderStyle);

    }

}
