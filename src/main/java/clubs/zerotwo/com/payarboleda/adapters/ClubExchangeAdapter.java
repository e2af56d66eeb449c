/*
 * Backs a list where club members appear as checkable rows followed by one extra form row for
 * sending an exchange. getCount adds the form row after the members, and getItemViewType with
 * getViewTypeCount splits rows into those two layouts so a recycled view comes back with the
 * matching holder. getView fills either kind of row. The setters store the chosen club, date and
 * days, which the form row shows the next time it is drawn. Taps on the form fields and the send
 * button go to the ClubExchangeListener, while checkbox taps write straight into each ClubMember.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;
import clubs.zerotwo.com.payarboleda.wrappers.exchanges.ClubExchange;

import java.util.List;

public class ClubExchangeAdapter extends ClubAdapter {

    /**
     * Members shown in the first rows; their isSelected flags hold the selection state, so a tick
     * survives view recycling.
     */
    List<ClubMember> mMembers;
    ClubExchangeListener mListener;
    private ClubExchange clubSelected;
    private String dateSelected, daysSelected;

    public ClubExchangeAdapter(Context context, String colorClub, List<ClubMember> members, ClubExchangeListener listener) {
        super(context, colorClub);
        mMembers = members;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // One row per member plus the form row, so 3 members give 4 rows with the form at position
        // 3; a null or empty list gives no rows at all, not even the form.
        return mMembers != null && mMembers.size() > 0 ? mMembers.size() + 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ClubExchangeInfoHolder holder = null;
        ClubExchangeCellHolder holder2 = null;
            // A position equal to mMembers.size() is the form row and any lower position is a
            // member row. A new view gets the holder type for its row, and a recycled one is taken
            // to carry the same type because getItemViewType keeps the two layouts in separate
            // pools.
            if (view == null) {
                if(position == mMembers.size()) {
                    view = inflater.inflate(R.layout.item_exchange_cell, parent, false);

                    RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
                    setColor(parentLayout, colorClub);
                    holder = new ClubExchangeInfoHolder();
                    holder.setClub = (EditText) view.findViewById(R.id.setClub);
                    holder.setDate = (EditText) view.findViewById(R.id.setDate);
                    holder.setDays = (EditText) view.findViewById(R.id.setDays);
                    holder.button = (Button) view.findViewById(R.id.button);
                    view.setTag(holder);
                }else {
                    view = inflater.inflate(R.layout.item_exchange_member, parent, false);

                    RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
                    setColor(parentLayout, colorClub);
                    holder2 = new ClubExchangeCellHolder();
                    holder2.title3 = (TextView) view.findViewById(R.id.title3);
                    holder2.tag = (TextView) view.findViewById(R.id.tag);
                    holder2.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                    view.setTag(holder2);
                }
            } else {
                if(position == mMembers.size()) {
                    holder = (ClubExchangeInfoHolder) view.getTag();
                } else {
                    holder2 = (ClubExchangeCellHolder) view.getTag();
                }
            }
        if(position == mMembers.size()) {
            // The club field is written only when a club with a non-empty name is set; otherwise
            // it keeps whatever text it already shows.
            if(clubSelected!= null && !TextUtils.isEmpty(clubSelected.name)) {
                holder.setClub.setText(clubSelected.name);
            }
            holder.setDate.setText(dateSelected);
            holder.setDays.setText(daysSelected);
            // Listeners are set again on every bind, replacing the earlier ones; each forwards the
            // tap only when a listener was given.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onClickSendExchange();
                    }
                }
            });
            holder.setDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onClickSelectDate();
                    }
                }
            });
            holder.setClub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onClickSelectClub();
                    }
                }
            });
            holder.setDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        mListener.onClickSelectDay();
                    }
                }
            });
        } else {
            final ClubMember member = mMembers.get(position);
            holder2.title3.setText(member.memberName);
            holder2.tag.setText(member.labelMemberType);
            // The checkbox state comes from the member, so a recycled row does not show the
            // previous member's tick.
            holder2.checkbox.setChecked(member.isSelected);
            final ClubExchangeCellHolder finalHolder2 = holder2;
            // Reads the box after the click has toggled it and stores the value back into the
            // member; finalHolder2 exists because the anonymous class needs a final reference.
            holder2.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    member.isSelected = finalHolder2.checkbox.isChecked();
                }
            });
        }
        return view;
    }

    class ClubExchangeCellHolder {
        TextView title3;
        TextView tag;
        CheckBox checkbox;
    }
    class ClubExchangeInfoHolder {
        EditText setClub;
        EditText setDate;
        EditText setDays;
        Button button;
    }

    /**
     * Only stored here; the form row shows the value once the list redraws, which these setters do
     * not trigger.
     */
    public void setClubSelected(ClubExchange club){
        clubSelected = club;
    }

    public void setDateSelected(String date){
        dateSelected = date;
    }

    public void setDaysSelected(String days){
        daysSelected = days;
    }


    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 is the form row at the end and type 1 is each member row; both values must stay below
     * getViewTypeCount.
     */
    public int getItemViewType(int position) {
        if(position == mMembers.size()){
            return 0;
        } else{
            return 1;
        }
    }


    /**
     * Callbacks for the form row, one per tappable control.
     */
    public interface ClubExchangeListener {
        void onClickSendExchange();
        void onClickSelectClub();
        void onClickSelectDate();
        void onClickSelectDay();
    }
}
