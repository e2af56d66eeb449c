/*
 * Lists previously registered contractors, one row each with a name, a checkbox, a remove area and
 * a history button. The context passed in must implement
 * ClubContractorPreviousGuestAdapterListener, which receives all row actions. A checkbox tap first
 * writes the new state into the contractor object, so the state survives row recycling, and then
 * notifies the listener. The row layout is chosen by the caller through a resource id.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.Editable;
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
import clubs.zerotwo.com.payarboleda.wrappers.access.ClubAccessContractor;

import java.util.List;

public class ClubAccessPreviousContractorAdapter extends ClubAdapter {


    List<ClubAccessContractor> mGuest;
    ClubContractorPreviousGuestAdapterListener mListener;
    int resLay;

    public ClubAccessPreviousContractorAdapter(Context context, String color, List<ClubAccessContractor> mGuestP, int res) {
        super(context, color);
        mGuest = mGuestP;
        // The cast throws ClassCastException when the context does not implement the listener
        // interface, so only a suitable Activity can create this adapter.
        mListener = (ClubContractorPreviousGuestAdapterListener) context;
        resLay = res;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because it is read here without a check.
        return mGuest.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers work with the contractor list directly.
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
            // text view. The checkbox, remove area and button are optional, since each is
            // null-checked.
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
            final ClubAccessContractor guest = mGuest.get(position);
            if (guest != null) {
                if (cellHolder.checkbox != null) {
                    // The state is restored from the model before the listener is attached.
                    // Because it is a click listener, this programmatic setChecked does not fire a
                    // callback.
                    cellHolder.checkbox.setChecked(guest.isChecked);
                    cellHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // onCheckGuest receives the contractor with its state already updated.
                            // Its other two arguments are always null from this adapter.
                            guest.isChecked = cellHolder.checkbox.isChecked();
                            if (mListener != null) {
                                mListener.onCheckGuest(guest, null, null);
                            }
                        }
                    });
                }

                if (cellHolder.removeEvent != null) {
                    // Removal is only reported to the listener. The list and the view are not
                    // changed here, so the listener must update the data itself.
                    cellHolder.removeEvent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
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
                // The name is set without a null check, so title1 must exist in the row layout.
                cellHolder.name.setText(guest.name);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) cellHolder.name.getLayoutParams();
            }
        }
        return view;
    }

    /**
     * Per-row view references, stored as the row's tag so that recycled views skip the
     * findViewById lookups.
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
     * The context's callbacks for the three row actions, each given the contractor of the tapped
     * row.
     */
    public interface ClubContractorPreviousGuestAdapterListener {
        /**
         * Callback for when a guest's checkbox is clicked.
         * @param guest the guest whose checked state changed
         */
        public void onCheckGuest(ClubAccessContractor guest, String isAdd, String cellHolder);
        public void onRemoveGuest(ClubAccessContractor guest);
        public void onHistoyrGuest(ClubAccessContractor guest);
    }
    /** Text watcher for access form.
     */
     class ClubAccessAdapterTextWatcher implements TextWatcher {
        /**
         * Kind of field being watched. afterTextChanged returns at once for every value.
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
