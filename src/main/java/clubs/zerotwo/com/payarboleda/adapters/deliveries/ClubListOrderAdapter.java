/*
 * Binds a list of ClubListable rows to list-item views, choosing a header or product layout from
 * each item's cell type and filling an image, up to four texts and a tag. Views are reused through
 * a ClubListHolder kept as the view's tag, so findViewById runs only when a view is first
 * inflated. In rows that have a button, a click reads a whole number from the row's edit field and
 * clears the field. It then hands the row position and that number to the ClubListOrderListener
 * given to setListener; with no listener set, the click only clears the field.
 */
package clubs.zerotwo.com.payarboleda.adapters.deliveries;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubAdapter;
import clubs.zerotwo.com.payarboleda.adapters.ClubListHolder;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListableType;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubListOrderAdapter extends ClubAdapter {


    /**
     * Read when a click happens, not when the view is bound, so a listener set after binding still
     * receives later clicks; may be null.
     */
    private ClubListOrderListener mListener;
    /**
     * Held as passed in; getCount and getItem treat a null list as empty.
     */
    List<ClubListable> mListables;



    /**
     * Takes a raw List, so elements are cast to ClubListable only when read; colorClub goes to
     * ClubAdapter and is applied to each newly inflated row's parentLayout.
     */
    public ClubListOrderAdapter(Context context, List mListables, String colorClub) {


        super(context,colorClub);

        this.mListables=mListables;

    }

    @Override
    public int getCount() {
        return mListables != null ? mListables.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListables != null ? mListables.get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        return ClubListableType.getTypes();
    }

    /**
     * Must stay below getViewTypeCount, because the list view uses it to decide which recycled
     * view may come back as convertView for this row.
     */
    @Override
    public int getItemViewType(int position) {
        return mListables.get(position).getListCellType();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View holderView = convertView;

        final ClubListable obj=mListables.get(position);
        final ClubListHolder holder;
        final int typeCell=obj.getListCellType();

        // Inflation and view lookups happen only for a new view; a recycled view already carries
        // its holder in its tag.
        if (holderView == null) {

            // The layout is chosen by cell type; holder fields for views that a layout lacks stay
            // null, and the binding below skips them.
            if(ClubListableType.HEADER.equals(typeCell)) {
                holderView = inflater.inflate(R.layout.item_delivery_header_cell, parent, false);
            }

            if(ClubListableType.CELL.equals(typeCell)) {
                holderView = inflater.inflate(R.layout.item_products_cell, parent, false);
            }

            holder = new ClubListHolder();

            assert holderView != null;
            RelativeLayout parentLayout=(RelativeLayout)holderView.findViewById(R.id.parentLayout);
            setColor(parentLayout,colorClub);

            holder.imageView=((ImageView)holderView.findViewById(R.id.image));
            holder.progressBar=((ProgressBar)holderView.findViewById(R.id.progress));
            holder.title1=((TextView)holderView.findViewById(R.id.title1));
            holder.title2=((TextView)holderView.findViewById(R.id.title2));
            holder.title3=((TextView)holderView.findViewById(R.id.title3));
            holder.title4=((TextView)holderView.findViewById(R.id.title4));
            holder.button1=((Button)holderView.findViewById(R.id.button1));
            holder.editText1=((EditText)holderView.findViewById(R.id.editText1));
            holder.tag=((TextView)holderView.findViewById(R.id.tag));

            holderView.setTag(holder);
        } else {
            holder = (ClubListHolder) holderView.getTag();
        }

        if(mListables!=null && obj!=null )
        {
            if(holder.imageView!=null && holder.progressBar!=null) {

                // A non-empty URL is loaded asynchronously with the shared options; otherwise the
                // placeholder is shown and the spinner hidden, which also replaces any image left
                // on a recycled view.
                if(!TextUtils.isEmpty(obj.getImage())) {
                    ImageLoader.getInstance().displayImage(
                            obj.getImage(),
                            holder.imageView,
                            options,
                            new ClubSimpleImageLoadingListener(holder.progressBar));
                }
                else
                {
                    holder.imageView.setImageResource(R.drawable.thumbail_empty);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            if(holder.title1 !=null) {
                // Visibility is set on every bind, not only when hiding, because a recycled view
                // may still be hidden from an earlier row whose text was empty.
                holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1())?View.GONE:View.VISIBLE);
                holder.title1.setText(obj.getText1());
            }

            if(holder.title2 !=null) {
                holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2())?View.GONE:View.VISIBLE);
                holder.title2.setText(obj.getText2());
            }

            if(holder.title3 !=null) {
                holder.title3.setVisibility(TextUtils.isEmpty(obj.getText3())?View.GONE:View.VISIBLE);
                holder.title3.setText(obj.getText3());
            }

            if(holder.title4 !=null) {
                holder.title4.setVisibility(TextUtils.isEmpty(obj.getText4())?View.GONE:View.VISIBLE);
                holder.title4.setText(obj.getText4());
            }


            if(holder.tag !=null) {
                holder.tag.setVisibility(TextUtils.isEmpty(obj.getTag())?View.GONE:View.VISIBLE);
                holder.tag.setText(obj.getTag());
            }

            if(holder.button1!=null)
            {
                // A new listener is attached on each bind, so a recycled button reports this row's
                // position rather than the one it was first built for.
                holder.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int cant=0;


                        try
                        {

                            // Any parse failure leaves cant at 0: "3" gives 3, while "", "abc" or
                            // "2.5" give 0.
                            cant = Integer.parseInt( holder.editText1.getText().toString());
                        }catch (Exception ex)
                        {

                        }

                        // The field is cleared before the listener runs, so the entered number
                        // reaches the listener only through cant.
                        holder.editText1.setText("");

                        if(mListener!=null)
                            mListener.onClickCell(position,cant);
                    }
                });
            }

        }

        return holderView;
    }

    /**
     * Replaces any earlier listener; passing null stops click reporting.
     */
    public void setListener(ClubListOrderListener mListener) {
        this.mListener = mListener;
    }


}
