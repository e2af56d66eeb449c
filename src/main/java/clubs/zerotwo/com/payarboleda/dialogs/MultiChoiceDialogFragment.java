package clubs.zerotwo.com.payarboleda.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import clubs.zerotwo.com.payarboleda.R;

import java.util.ArrayList;

/**
 * List of options with check boxes; on OK the checked option strings go to the listener.
 */
public class MultiChoiceDialogFragment extends DialogFragment {

    /**
     * Held by this instance only and set by newInstance; it is not kept in the arguments Bundle,
     * so a dialog rebuilt by the system has no listener.
     */
    private MultiChoiceFragmentListener mListener;

    /**
     * options and selected are matched by index. A null selected, or one shorter than options,
     * leaves the rest unchecked, and extra entries are ignored. A null options gives an empty
     * list.
     */
    public static MultiChoiceDialogFragment newInstance(String title, String[] options, boolean[] selected,
                                                        MultiChoiceFragmentListener listener) {
        MultiChoiceDialogFragment frag = new MultiChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("options", options);
        args.putBooleanArray("selected", selected);
        frag.setArguments(args);
        frag.mListener = listener;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        final String[] options = getArguments().getStringArray("options");
        boolean[] selected = getArguments().getBooleanArray("selected");
        // The checks are kept in a copy, so the caller's array is left as it was on Cancel.
        final boolean[] checked = new boolean[options != null ? options.length : 0];
        if (selected != null) {
            System.arraycopy(selected, 0, checked, 0, Math.min(selected.length, checked.length));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // The same checked array gives the starting boxes and records each click, so on OK it
        // holds the state the user sees.
        builder.setMultiChoiceItems(options, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // which is an index into options, so it stays below checked.length.
                checked[which] = isChecked;
            }
        });
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ArrayList<String> choices = new ArrayList<String>();
                // Choices come out in options order, not click order. With nothing checked the
                // listener gets an empty list, not null.
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        choices.add(options[i]);
                    }
                }
                if (mListener != null)
                    mListener.onChoicesSelected(choices);
            }
        });
        // With a null listener Cancel only dismisses, and mListener is never called.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        return builder.create();
    }

    public interface MultiChoiceFragmentListener {
        public void onChoicesSelected(ArrayList<String> choicesSelected);
    }
}
