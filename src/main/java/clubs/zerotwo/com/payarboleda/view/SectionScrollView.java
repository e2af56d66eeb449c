/*
 * Shows a horizontal strip of section buttons between left and right arrow buttons and fade
 * overlays, and tracks which button is selected. inflateScrollView builds one button per section
 * and selects the first. Taps on a button or an arrow all go to setScrollTo, which scrolls,
 * restyles the buttons, shows or hides the arrows and fades at the ends, and reports the index to
 * the listener. setClubColor reads the style table for the tag given in XML and sets the button
 * style, pressed shape and colors that setScrollTo uses. It has to run before the first selection
 * for that selection to be styled.
 */
package clubs.zerotwo.com.payarboleda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.ClubConstants;
import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubViewComponent;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubImageButton;
import clubs.zerotwo.com.payarboleda.fontedViews.style.ClubStyle;
import clubs.zerotwo.com.payarboleda.wrappers.ClubSection;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.section_scroll_view)
public class SectionScrollView extends RelativeLayout implements View.OnClickListener, ClubViewComponent {

    /**
     * Read from XML attributes in init; when it is null or empty, setClubColor styles nothing.
     */
    protected String clubTagStyle;
    protected String clubStyle;
    /**
     * Set only by setClubColor; setScrollTo restyles buttons only for "border" and "rounded".
     */
    String buttonStyle;
    /**
     * Color string last passed to setClubColor; setScrollTo parses it for the selected button's
     * text in the "border" style.
     */
    String colorPressed;

    @ViewById
    HorizontalScrollView mScrollView;

    @ViewById
    public LinearLayout mSectionsContainer;

    @ViewById
    RelativeLayout parentLayout;

    @ViewById
    public ClubImageButton bLeft, bRigth;


    @ViewById
    public LinearLayout lFadeLeft, lFadeRigth;

    SectionScrollButtonClickListener listener;

    /**
     * Buttons in section order; each button's tag holds its index here. Null until
     * inflateScrollView runs.
     */
    List<Button> bSections;

    /**
     * Selected index; the arrow handlers step one left or right from it.
     */
    int indexButton = 0;

    GradientDrawable bgShapePressed;


    /**
     * Unlike the other constructors this one never calls init, so clubTagStyle stays null and
     * setClubColor has no effect.
     */
    public SectionScrollView(Context context) {
        super(context);
    }

    public SectionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Edit mode is the layout preview, where the style attributes are not read.
        if (!isInEditMode()) {
            init(attrs);
        }

    }

    public SectionScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    protected void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ClubCustomView);

        // index 0: style tag, index 1: style
        clubTagStyle = a.getString(0);
        clubStyle = a.getString(1);

        // The strings are already copied out, so the pooled TypedArray can be returned.
        a.recycle();

    }


    /**
     * Removes earlier buttons and resets the selection, then selects the first button, which also
     * fires the listener with index 0. A null context does nothing at all; an empty list leaves
     * the strip empty and calls no listener.
     */
    public synchronized void inflateScrollView(List<ClubSection> sections, Context mContext, SectionScrollButtonClickListener mSectionScrollButtonCLickedListener) {
        if (mContext != null) {

            mSectionsContainer.removeAllViews();
            this.listener = mSectionScrollButtonCLickedListener;
            indexButton = 0;


            bSections = new ArrayList<Button>();
            int index = 0;
            for (ClubSection section : sections) {
                Button tb = new Button(mContext, null, android.R.attr.buttonStyleSmall);
                tb.setText(section.name);
                tb.setMinHeight(0);
                tb.setMinWidth(0);
                tb.setMaxHeight(2);
                tb.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // The tag carries the index so onClick gets the position without searching the
                // list.
                tb.setTag(index);

                bSections.add(tb);

                tb.setOnClickListener(this);

                mSectionsContainer.addView(tb);

                index++;

            }


            if (!bSections.isEmpty()) {
                onClick(bSections.get(0));
            }


        }


    }


    @Override
    public void onClick(View view) {
        Button tb = (Button) view;
        int position = (int) tb.getTag();
        setScrollTo(position);

    }

    /**
     * The support annotation is only a lint marker and does not move the call to the main thread,
     * so callers must already be on it.
     */
    @UiThread
    private void setScrollTo(int position) {

        // Out-of-range positions are ignored, which is how the arrows stop at the ends: bLeft at
        // index 0 asks for -1 and returns here with nothing changed.
        if (bSections == null || position < 0 || position >= bSections.size()) {
            return;
        }

        indexButton = position;


        // With three sections, position 0 hides the left arrow and fade, position 2 hides the
        // right pair, and position 1 shows both; with one section all four are hidden.
        bLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        bRigth.setVisibility(position == bSections.size() - 1 ? View.GONE : View.VISIBLE);

        lFadeLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        lFadeRigth.setVisibility(position == bSections.size() - 1 ? View.GONE : View.VISIBLE);


        Button bSelected = bSections.get(position);
        // Scrolls to the selected button's left edge, as far as the scroll range allows.
        int x = (int) bSelected.getX();

        mScrollView.smoothScrollTo(x, 0);

        for (Button bView : bSections) {

            Context mContext = getContext();

            // Without a button style from setClubColor the loop changes nothing, so buttons keep
            // their default look.
            if (!TextUtils.isEmpty(buttonStyle)) {

                if (bView.equals(bSelected)) {


                    if (buttonStyle.equals("border")) {
                        bView.setBackground(bgShapePressed);
                        bView.setTextColor(Color.parseColor(colorPressed));
                    }

                    if (buttonStyle.equals("rounded")) {
                        if (Build.VERSION.SDK_INT >= 23)
                            bView.setTextColor(mContext.getColor(R.color.white));
                        else // Old version
                            bView.setTextColor(mContext.getResources().getColor(R.color.white));
                        bView.setBackground(bgShapePressed);
                    }
                } else {

                    // Unselected buttons are reset on every call, which clears the previous
                    // highlight.
                    if (buttonStyle.equals("border") || buttonStyle.equals("rounded")) {
                        bView.setBackgroundResource(android.R.color.transparent);

                        if (Build.VERSION.SDK_INT >= 23)
                            bView.setTextColor(mContext.getColor(R.color.gray));
                        else // Old version
                            bView.setTextColor(mContext.getResources().getColor(R.color.gray));
                    }


                }

            }


        }


        // Fires on every selection, including the automatic first one and the arrow steps.
        if (listener != null) {
            listener.onSectionButtonClicked(position);
        }


    }

    @Click
    public void bLeft() {
        int position = indexButton;

        position--;

        setScrollTo(position);


    }

    @Click
    public void bRigth() {
        int position = indexButton;

        position++;

        setScrollTo(position);
    }

    @Override
    public String getStyleTag() {
        return clubTagStyle;
    }

    /**
     * Does nothing unless a style tag came from XML. The color must be a string Color.parseColor
     * accepts, since it is parsed here and again for the selected text.
     */
    @Override
    public void setClubColor(String color) {
        ClubStyle styleApp = ClubConstants.STYLE_APP;

        if (!TextUtils.isEmpty(clubTagStyle)) {
            Hashtable<String, Object> keyTextView = styleApp.getKeyStyle(clubTagStyle);

            if (keyTextView.containsKey("buttonStyle")) {
                buttonStyle = (String) keyTextView.get("buttonStyle");
            }

            // Without the colorizable flag, bgShapePressed and the arrow colors are left as they
            // were.
            if (keyTextView.containsKey("colorizable") && (boolean) keyTextView.get("colorizable")) {
                Context mContext = getContext();

                bgShapePressed = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.button_style1);

                if (!TextUtils.isEmpty(buttonStyle)) {
                    // The "border" style gets a 3-pixel stroke in the club color over a
                    // transparent fill; "rounded" is filled with the club color, and setScrollTo
                    // pairs it with white text.
                    if (buttonStyle.equals("border")) {
                        bgShapePressed.setStroke(3, Color.parseColor(color));

                        if (Build.VERSION.SDK_INT >= 23)

                            bgShapePressed.setColor(mContext.getColor(android.R.color.transparent));
                        else // Old version
                            bgShapePressed.setColor(mContext.getResources().getColor(android.R.color.transparent));

                    }

                    if (buttonStyle.equals("rounded")) {
                        bgShapePressed.setColor(Color.parseColor(color));
                    }
                }


                bLeft.setClubColor(color);
                bRigth.setClubColor(color);
            }

            // Fade entries are drawable resource ids stored as ints in the style table.
            if (keyTextView.containsKey("left_fade")) {
                int leftFadeDrawable = (int) keyTextView.get("left_fade");

                lFadeLeft.setBackgroundResource(leftFadeDrawable);
            }

            if (keyTextView.containsKey("rigth_fade")) {
                int rigthFadeDrawable = (int) keyTextView.get("rigth_fade");
                lFadeRigth.setBackgroundResource(rigthFadeDrawable);
            }


            // The backgroundColor entry is a color string applied to the whole container.
            if (keyTextView.containsKey("backgroundColor")) {

                String textColor = (String) keyTextView.get("backgroundColor");
                parentLayout.setBackgroundColor(Color.parseColor(textColor));
            }


            // Stored whether or not the style is colorizable; only the border style's selected
            // text reads it.
            this.colorPressed = color;

        }


    }





}
