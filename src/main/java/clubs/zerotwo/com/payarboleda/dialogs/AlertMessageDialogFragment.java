/*
 * Shows a message dialog with one or two buttons and reports which one was pressed to a listener.
 * newInstance puts the message, two button label resource ids, the button mode and the club color
 * into the arguments Bundle and keeps the listener on the instance. onCreateDialog adds the
 * negative button only in two-button mode, shows the dialog, then centers the message and applies
 * the club fonts. It colors the buttons only when colorClub is non-empty, so an empty color leaves
 * the platform defaults.
 */
package clubs.zerotwo.com.payarboleda.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.utils.Utils;

public class AlertMessageDialogFragment extends DialogFragment {

    /**
     * Only DIALOG_TWO_BUTTON is tested; any other value, such as 0 or 5, gives a dialog with just
     * the positive button.
     */
    public final static int  DIALOG_ONE_BUTTON = 0;
    public final static int  DIALOG_TWO_BUTTON = 1;

    /**
     * Held by this instance only and set by newInstance; it is not kept in the arguments Bundle,
     * so a dialog rebuilt by the system has no listener.
     */
    private AlertMessageDialogFragmentListener mlistener;

    /**
     * messageButton2 is read only when typeDialog equals DIALOG_TWO_BUTTON; in one-button mode any
     * int may be passed.
     */
    public static AlertMessageDialogFragment newInstance(String colorClub, String title, int messageButton1,
                                                         int messageButton2, int typeDialog,
                                                         AlertMessageDialogFragmentListener listener) {
        AlertMessageDialogFragment frag = new AlertMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("button1", messageButton1);
        args.putInt("button2", messageButton2);
        args.putInt("typeCallBack", typeDialog);
        args.putString("colorClub", colorClub);
        frag.setArguments(args);
        frag.mlistener = listener;
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String colorClub = getArguments().getString("colorClub");
        String title = getArguments().getString("title");
        int button1Text = getArguments().getInt("button1");
        int button2Text = getArguments().getInt("button2");
        int typeCallBack = getArguments().getInt("typeCallBack");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Add the buttons
        builder.setMessage(title);
        // The positive callback runs only when a listener was given; otherwise the click just
        // closes the dialog.
        builder.setPositiveButton(button1Text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(mlistener != null)
                    mlistener.doButtonPositive();
            }
        });
        if(typeCallBack == DIALOG_TWO_BUTTON) {
            builder.setNegativeButton(button2Text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (mlistener != null)
                        mlistener.doButtonNegative();
                }
            });
        }
        // The message TextView and the buttons can be looked up only after show() has created the
        // dialog's views.
        AlertDialog dialog = builder.show();

        // android.R.id.message is the platform TextView that displays the text set by setMessage.
        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        if(messageText != null)
            Utils.setTypeFontTextView(messageText, Utils.getTypeFace(getActivity(), "SFUIDisplay-Thin.ttf"));
        Button positive_button;
        positive_button = dialog.getButton(Dialog.BUTTON_POSITIVE);
        // Requires a non-empty color; e.g. "#1A2B3C" sets the font and color, while "" skips both.
        if (positive_button != null && !TextUtils.isEmpty(colorClub)) {
            Utils.setTypeFontTextView(positive_button, Utils.getTypeFace(getActivity(), "SFUIDisplay-Bold.ttf"));
            positive_button.setTextColor(Color.parseColor(colorClub));
        }
        // Stays null in one-button mode, so the negative styling block below is skipped.
        Button negative_button = null;
        if(typeCallBack == DIALOG_TWO_BUTTON)
            negative_button = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        if (negative_button != null && !TextUtils.isEmpty(colorClub)) {
            Utils.setTypeFontTextView(negative_button, Utils.getTypeFace(getActivity(), "SFUIDisplay-Bold.ttf"));
            negative_button.setTextColor(getActivity().getResources().getColor(R.color.color_club));
            negative_button.setTextColor(Color.parseColor(colorClub));
        }
        return dialog;
    }
}
