/*
 * Lists previously registered guests, one row each with full name, a checkbox, a remove area and a
 * history button. The context passed in must implement ClubAccessPreviousGuestAdapterListener,
 * which receives all row actions. A checkbox tap first stores the new state on the guest object,
 * so the state survives row recycling, and then notifies the listener. Rows are indented by the
 * guest's isRealHeaderForFilter flag, so headers and their entries sit at different margins.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessGuest;

import java.util.List;

public class ClubAccessPreviousGuestAdapter extends ClubAdapter {


    List<ClubAccessGuest> mGuest;
    ClubAccessPreviousGuestAdapterListener mListener;
    int resLay;

    public ClubAccessPreviousGuestAdapter(Context context, String color, List<ClubAccessGuest> mGuestP, int res) {
        super(context, color);
        mGuest = mGuestP;
        // The cast throws ClassCastException when the context does not implement the listener
        // interface.
        mListener = (ClubAccessPreviousGuestAdapterListener) context;
        resLay = res;
    }

    @Override
    public int getCount() {
        // The guest list must be non-null, because its size is read here without a check.
        return mGuest.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers use the guest list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ClubCellHolder cellHolder;

        if (view == null) {
            // The caller's layout must contain a RelativeLayout with id parentLayout and a title1
            // text view. The other three views are optional, since each is null-checked.
            view = inflater.inflate(resLay, parent, false);
            RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
            setColor(parentLayout, colorClub);
            cellHolder = new ClubCellHolder();
            cellHolder.name = (TextView) view.findViewById(R.id.title1);
            cellHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            cellHolder.removeEvent = (LinearLayout) view.findViewById(R.id.removeGuestEvent);
            cellHolder.button1 = (Button) view.findViewById(R.id.button1);
            view.setTag(cellHolder);
        } else {
            cellHolder = (ClubCellHolder) view.getTag();
        }
        if (mGuest != null && mGuest.size() > 0) {
            final ClubAccessGuest guest = mGuest.get(position);
            if (guest != null) {
                if (cellHolder.checkbox != null) {
                    // The state is restored before the click listener is attached, and setChecked
                    // does not trigger a click listener, so binding raises no callback.
                    cellHolder.checkbox.setChecked(guest.isChecked);
                    cellHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The model is updated before the listener runs. onCheckGuest always
                            // receives null for its other two arguments from this adapter.
                            guest.isChecked = cellHolder.checkbox.isChecked();
                            if (mListener != null) {
                                mListener.onCheckGuest(guest, null, null);
                            }
                        }
                    });
                }

                if (cellHolder.removeEvent != null) {
                    cellHolder.removeEvent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // Removal is only reported. The listener must change the list and
                                // refresh the adapter.
                                mListener.onRemoveGuest(guest);
                            }
                        }
                    });
                }
                if (cellHolder.button1 != null) {
                    cellHolder.button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onHistoyrGuest(guest);
                            }
                        }
                    });
                }
                // String concatenation turns a null part into the text "null". For example, a
                // guest with name "Ana" and a null lastName shows "Ana null".
                cellHolder.name.setText(guest.name + " " + guest.lastName);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) cellHolder.name.getLayoutParams();
                // Margins are in pixels: "S" gives a left margin of 50 and any other non-empty
                // value gives 80. An empty or null flag leaves whatever margin the recycled row
                // already had.
                if (!TextUtils.isEmpty(guest.isRealHeaderForFilter)) {
                    if (guest.isRealHeaderForFilter.equals("S")) {
                        mlp.setMargins(50, 0, 0, 0);
                    } else {
                        mlp.setMargins(80, 0, 0, 0);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Per-row view references kept in the row's tag so that recycled rows skip the lookups.
     */
    class ClubCellHolder {
        CheckBox checkbox;
        LinearLayout removeEvent;
        TextView name;
        Button button1;
    }

    class ClubHeaderHolder {

        EditText search;
        EditText entryDate;
        EditText exitDate;
        Button bSearch;
    }

    class ClubBottomHolder {
        Button button;
    }
    /**
     * The implementing context must provide all five methods. This adapter itself calls only
     * onCheckGuest, onRemoveGuest and onHistoyrGuest.
     */
    public interface ClubAccessPreviousGuestAdapterListener {
        /**
         * Callback for when search is pressed.
         */
        public void onSearch(String text);

        /** Callback for when a guest's checkbox is clicked.
         * @param guest the guest whose checked state changed
         */
        public void onCheckGuest(ClubAccessGuest guest, String isAdd, String cellHolder);
        public void onSend();
        public void onRemoveGuest(ClubAccessGuest guest);
        public void onHistoyrGuest(ClubAccessGuest guest);
    }
    /** Text watcher for access form.
     */
    class ClubAccessAdapterTextWatcher implements TextWatcher {
        /**
         * Kind of field being watched. afterTextChanged returns immediately whatever its value.
         */
        int typetext;

        public ClubAccessAdapterTextWatcher(int type) {
            typetext = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (typetext) {
                default:
                    return;
            }
        }
    }
}
