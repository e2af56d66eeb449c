/*
 * Binds a list of ClubListable items into rows of a layout chosen by the caller, using the
 * inflater, colour, image options and setColor inherited from ClubAdapter. getView inflates a row
 * only once, keeps its child views in a ClubListHolder stored as the view's tag, and on every call
 * refills the image, up to four texts and a tag label from the item at that position. Taps on the
 * two buttons and on the text area go to the ClubListSectionListener given through setListener,
 * together with the row's position.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubListAdapter extends ClubAdapter {

    /**
     * Receives row taps; while it is null, taps are ignored.
     */
    private ClubListSectionListener mListener;
    /**
     * Raw list whose elements getView casts to ClubListable, so any other element type fails there
     * with a ClassCastException; a null list acts as an empty adapter.
     */
    public List mListables;
    /**
     * Layout inflated for every new row; views whose ids are absent from it stay null in the
     * holder and are skipped when binding.
     */
    public int mResource;

    public ClubListAdapter(Context context, List lista, String idColor, int mResource) {
        super(context, idColor);
        this.mListables = lista;
        this.mResource = mResource;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mListables != null ? mListables.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListables != null ? mListables.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClubListHolder holder;
        // A recycled row already carries the holder made at its first inflation, so only new rows
        // pay for inflate and findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.mResource, parent, false);
            holder = new ClubListHolder();
            assert convertView != null;
            RelativeLayout r = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
            // Colour is set once when the row is created, and reused rows keep it.
            setColor(r, colorClub);
            holder.parentText  = (ViewGroup) convertView.findViewById(R.id.parentTextLayout);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.title1 = (TextView) convertView.findViewById(R.id.title1);
            holder.title2 = (TextView) convertView.findViewById(R.id.title2);
            holder.title3 = (TextView) convertView.findViewById(R.id.title3);
            holder.title4 = (TextView) convertView.findViewById(R.id.title4);
            holder.button1 = (Button) convertView.findViewById(R.id.button1);
            holder.button2 = (Button) convertView.findViewById(R.id.button2);
            holder.tag = (TextView) convertView.findViewById(R.id.tag);
            convertView.setTag(holder);
        } else {
            holder = (ClubListHolder) convertView.getTag();
        }
        if (mListables != null) {
            ClubListable obj = (ClubListable) mListables.get(position);
            if (obj != null) {
                // Image binding needs both views: a non-empty URL is loaded by ImageLoader, with
                // the progress bar handed to ClubSimpleImageLoadingListener; an empty or null URL
                // shows the empty thumbnail and hides the progress bar, so a reused row does not
                // keep a previous picture.
                if (holder.imageView != null && holder.progressBar != null) {
                    String image = obj.getImage();
                    if(!TextUtils.isEmpty(obj.getImage())) {
                        ImageLoader.getInstance().displayImage(obj.getImage(),
                                holder.imageView,
                                options,
                                new ClubSimpleImageLoadingListener(
                                        holder.progressBar));
                    } else {
                        holder.imageView.setImageResource(R.drawable.thumbail_empty);
                        holder.progressBar.setVisibility(View.GONE);
                    }

                }
                // Each text view is hidden when its text is null or empty and shown otherwise;
                // visibility is reset on every bind so a recycled row does not inherit its
                // previous item's state.
                if (holder.title1 != null) {
                    holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE :  View.VISIBLE);
                    holder.title1.setText(obj.getText1());
                }
                if (holder.title2 != null) {
                    holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE :  View.VISIBLE);
                    holder.title2.setText(obj.getText2());
                }
                if (holder.title3 != null) {
                    holder.title3.setVisibility(TextUtils.isEmpty(obj.getText3()) ? View.GONE :  View.VISIBLE);
                    holder.title3.setText(obj.getText3());
                }
                if (holder.title4 != null) {
                    holder.title4.setVisibility(TextUtils.isEmpty(obj.getText4()) ? View.GONE :  View.VISIBLE);
                    holder.title4.setText(obj.getText4());
                }
                if (holder.tag != null) {
                    holder.tag.setVisibility(TextUtils.isEmpty(obj.getTag()) ? View.GONE :  View.VISIBLE);
                    holder.tag.setText(obj.getTag());
                }
                // Click listeners are replaced on every bind so a recycled row reports its current
                // position, e.g. a view first used for row 2 and reused for row 9 sends 9.
                if(holder.button1 != null) {
                    holder.button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read at tap time, so one set after the rows were
                            // drawn still receives taps.
                            if(mListener != null)
                                mListener.onClickCell(position);
                        }
                    });
                }
                if(holder.button2 != null) {
                    holder.button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null)
                                mListener.onClickCellButton2(position);
                        }
                    });
                }
               if (holder.parentText != null) {
                    holder.parentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null)
                                mListener.onClickCellParent(position);
                        }
                    });
                }
            }
        }
        return convertView;
    }

    public void setListener(ClubListSectionListener mListener) {
        this.mListener = mListener;
    }
}
