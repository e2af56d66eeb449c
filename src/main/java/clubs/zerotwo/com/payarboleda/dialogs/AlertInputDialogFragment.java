/*
 * Shows a dialog holding a message, a text field prefilled with a default value, an optional
 * inline button and a positive button, and hands the user's actions to a listener. newInstance
 * packs the texts, button label resource id and club color into the arguments Bundle and keeps the
 * listener on the instance. onCreateDialog reads those values back, inflates the dialog_input
 * layout and wires both buttons to the listener. The positive button is styled with the club font
 * and color only after builder.show(), because the dialog must exist before its buttons can be
 * fetched.
 */
package clubs.zerotwo.com.payarboleda.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.EditViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.utils.Utils;

public class AlertInputDialogFragment extends DialogFragment{

    /**
     * Held by this instance only and set by newInstance; it is not kept in the arguments Bundle,
     * so a dialog rebuilt by the system has no listener.
     */
    private AlertInputDialogFragmentListener mlistener;

    /**
     * messageButton1 is a string resource id used as the positive button label. A null or empty
     * buttonText hides the inline button. colorClub must be a string Color.parseColor accepts,
     * such as "#FF0000", or building the dialog throws IllegalArgumentException.
     */
    public static AlertInputDialogFragment newInstance(String colorClub, String title, int messageButton1,
                                                     AlertInputDialogFragmentListener listener, String defaultText, String buttonText) {
        AlertInputDialogFragment frag = new AlertInputDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("button1", messageButton1);
        args.putString("colorClub", colorClub);
        args.putString("defaultText", defaultText);
        args.putString("buttonText", buttonText);
        frag.setArguments(args);
        frag.mlistener = listener;
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String colorClub = getArguments().getString("colorClub");
        String title = getArguments().getString("title");
        int button1Text = getArguments().getInt("button1");
        String defaultText = getArguments().getString("defaultText");
        String buttonText = getArguments().getString("buttonText");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because builder.setView attaches the view to the dialog later.
        View rootParent =  getActivity().getLayoutInflater().inflate(R.layout.dialog_input, null);
        final EditViewSFUIDisplayThin inputText = (EditViewSFUIDisplayThin)rootParent.findViewById(R.id.inputText);
        inputText.setText(defaultText);
        final TextViewSFUIDisplayThin messageText = (TextViewSFUIDisplayThin)rootParent.findViewById(R.id.textView2);
        messageText.setText(title);
        TextViewSFUIDisplayThin button = (TextViewSFUIDisplayThin)rootParent.findViewById(R.id.button);
        // TextUtils.isEmpty treats null and "" alike, so either one makes the inline button GONE;
        // its text is still set.
        button.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
        button.setText(buttonText);
        // The inline button only calls doButtonIntern; nothing here dismisses the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mlistener != null)
                    mlistener.doButtonIntern();
            }
        });
        Utils.setTypeFontTextView(button, Utils.getTypeFace(getActivity(), "SFUIDisplay-Bold.ttf"));
        button.setTextColor(Color.parseColor(colorClub));
        builder.setView(rootParent);
        // Add action buttons
        builder.setPositiveButton(button1Text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if(mlistener != null)
                    mlistener.doButtonPositive(inputText.getText().toString());
            }
        });

        // show() creates the dialog's views; before that getButton returns null.
        AlertDialog dialog = builder.show();
        Button positive_button;
        positive_button = dialog.getButton(Dialog.BUTTON_POSITIVE);
        if (positive_button != null) {
            Utils.setTypeFontTextView(positive_button, Utils.getTypeFace(getActivity(), "SFUIDisplay-Bold.ttf"));
            positive_button.setTextColor(Color.parseColor(colorClub));
        }
        return dialog;
    }
}
