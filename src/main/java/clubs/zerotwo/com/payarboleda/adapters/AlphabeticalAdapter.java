/*
 * Shows a list of contacts with an alphabetical fast-scroll index. Each row shows the contact's
 * name and has two tap areas. The call area reports to onContactCall and the description area
 * reports to onContactDesc on the CallableListener. Section positions are estimated from the list
 * size in proportion to the letter's place in the alphabet, not from the names themselves.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.view.SideSelector;
import clubs.zerotwo.com.payarboleda.wrappers.directory.ClubContact;

import java.util.List;

public class AlphabeticalAdapter extends ClubAdapter implements SectionIndexer {

    List<ClubContact> contacts;
    CallableListener mListener;

    public AlphabeticalAdapter(Context context, List<ClubContact> contacts, String colorClub, CallableListener listener) {
        super(context, colorClub);
        this.contacts = contacts;
        mListener = listener;
    }

    @Override
    public Object[] getSections() {
        // Builds one single-letter section string per character of SideSelector.ALPHABET, as a new
        // array on every call.
        String[] aux = new String[SideSelector.ALPHABET.length];
        for (int i = 0; i < SideSelector.ALPHABET.length; ++i){
            aux[i] = String.valueOf(SideSelector.ALPHABET[i]);
        }
        return aux;
    }

    @Override
    public int getPositionForSection(int i) {
        Log.d("debug", "getPositionForSection " + i);
        // Maps a letter to a position by proportion. For example, with 100 contacts and an
        // alphabet of 26 letters, section 13 gives (int)(100 × 13/26) = 50. A letter therefore
        // lands near, not exactly on, the first matching name.
        return (int) (getCount() * ((float) i/(float) getSections().length));
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0, whatever its name.
        return 0;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty. getItem likewise returns null instead of throwing.
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if(contacts != null){
            return contacts.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ClubListHolder holder;
        // The holder is created, and the club color applied, only when a row is first inflated.
        // Recycled rows reuse the tagged holder.
        if (view == null) {
            view = inflater.inflate(R.layout.simple_list_item_custom, viewGroup, false);
            holder = new ClubListHolder();
            assert view != null;
            RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.parentLayout);
            setColor(parentLayout, colorClub);
            holder.title1 = (TextView) view.findViewById(R.id.title1);
            holder.parentLayout = (ViewGroup) view.findViewById(R.id.call);
            holder.parentText = (ViewGroup) view.findViewById(R.id.desc);
            view.setTag(holder);
        } else {
            holder = (ClubListHolder) view.getTag();
        }
        if (contacts != null) {
            final ClubContact obj = contacts.get(i);
            if (obj != null) {
                if (holder.title1 != null) {
                    // The title is hidden for contacts with an empty or null name.
                    holder.title1.setVisibility(TextUtils.isEmpty(obj.name) ? View.GONE : View.VISIBLE);
                    holder.title1.setText(obj.name);
                }
                if (holder.parentLayout != null) {
                    // The listeners are replaced on every bind so that a recycled row reports the
                    // contact it currently shows, not the one it was created for. A null listener
                    // turns the taps into no-ops.
                    holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onContactCall(obj);
                            }
                        }
                    });
                }
                if (holder.parentText != null) {
                    holder.parentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onContactDesc(obj);
                            }
                        }
                    });
                }
            }
        }
        return view;
    }

    public interface CallableListener{
        public void onContactCall(ClubContact contact);
        public void onContactDesc(ClubContact contact);
    }
}
