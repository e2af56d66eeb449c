/*
 * Base for expandable lists built from a map whose keys are the group headers and whose values are
 * the rows under each header. Every lookup turns the map's key set into a new list and indexes it
 * by group position, so group order is the HashMap's iteration order and holds only while the map
 * is unchanged. Headers and child rows are both drawn by getConvertView, using mResourceHeader or
 * mResourceCell. It binds the image and text fields the layout has and recolours rows by
 * availability. Only for child rows, it passes taps to the ClubListExpandableListener set through
 * setListener.
 */
package clubs.zerotwo.com.payarboleda.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubViewComponent;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubListable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ClubExpandableAdapter extends BaseExpandableListAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Maps each group key to its child rows; the raw List values are cast to ClubListable when
     * drawn, so every child must be one.
     */
    protected HashMap<ClubListable,List> mListables;
    protected String colorClub;
    protected int mResourceHeader;
    protected int mResourceCell;
    protected ClubListExpandableListener mListener;
    protected DisplayImageOptions options;
    /**
     * Background colours for reserved and available rows; a value of 0 turns off both the
     * recolouring and the text replacement for that state.
     */
    protected int bcgReservedColor;
    protected int bcgAvailabeColor;
    protected int textReservedColor;
    /**
     * Fallback texts written into title3 when an item has no text of its own for its state.
     */
    protected String availableText;
    protected String reservedText;

    public ClubExpandableAdapter(Context context, HashMap<ClubListable,List> objects, String color, int resourceCell,
                        int resourceHeader, int bcgReservedColor, int bgcAvailableColor, int textReservedColor,
                        String availableText, String reservedText) {
        // Without a context nothing is set up, and inflater, options and every other field keep
        // their default values.
        if(context == null){
            return;
        }

        inflater = LayoutInflater.from(context);
        // Image options shared by every row: placeholders while loading and for empty or failed
        // URIs, memory and disk caching, EXIF orientation, and the RGB_565 bitmap format, which
        // uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumbail_loading)
                .showImageForEmptyUri(R.drawable.thumbail_empty)
                .showImageOnFail(R.drawable.thumbail_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.context = context;
        this.colorClub = color;
        mListables=objects;
        this.mResourceCell = resourceCell;
        this.mResourceHeader = resourceHeader;
        this.bcgReservedColor= bcgReservedColor;
        this.bcgAvailabeColor = bgcAvailableColor;
        this.textReservedColor = textReservedColor;
        this.availableText=availableText;
        this.reservedText = reservedText;
    }

    /**
     * Walks the view tree depth first and hands the club colour to the root and to every
     * descendant that is a ClubViewComponent; nested groups are reached through the recursive
     * call.
     */
    protected void setColor(ViewGroup v, String colorClub){
        if(v instanceof ClubViewComponent){
            ClubViewComponent mComponent =(ClubViewComponent) v;
            mComponent.setClubColor(colorClub);
        }
        for(int i=0; i<v.getChildCount(); i++){
            View child = v.getChildAt(i);
            if(child instanceof ClubViewComponent){
                ClubViewComponent mComponent = (ClubViewComponent) child;
                mComponent.setClubColor(colorClub);
            }
            if(child instanceof ViewGroup) {
                setColor((ViewGroup) child, colorClub);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return mListables.keySet().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count=0;
        if(mListables!=null) {
            // A group position maps to a key through a copy of the key set, so position 1 is the
            // second key the HashMap iterates; a key with no list counts as 0 children.
            List<ClubListable> listaKeys = new ArrayList<ClubListable>(mListables.keySet());
            ClubListable mListable = listaKeys.get(groupPosition);
            if (mListable != null && mListables.get(mListable) != null)
                count=mListables.get(mListable).size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if(mListables==null){
            return null;
        }
        List<ClubListable> listaKeys = new ArrayList<ClubListable>(mListables.keySet());
        ClubListable mListable = listaKeys.get(groupPosition);
        return mListable;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(mListables!=null) {
            List<ClubListable> listaKeys = new ArrayList<ClubListable>(mListables.keySet());
            ClubListable mListable = listaKeys.get(groupPosition);
            if (mListable != null && mListables.get(mListable) != null)
                return mListables.get(mListable).get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not expect an id to
        // follow an item across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(mListables==null){
            return null;
        }
        List<ClubListable> listaKeys = new ArrayList<ClubListable>(mListables.keySet());
        ClubListable mListable = listaKeys.get(groupPosition);
        // Headers pass isSelectable as false, so no click listeners are attached to them; the
        // child position passed is 0.
        return getConvertView(mListable,convertView,groupPosition,0, mResourceHeader,false);
    }

    /**
     * Fills a row for obj, inflating resource on first use and caching its subviews in a
     * ClubListHolder tag. Each field is bound only if the layout has a view with that id, so
     * header and cell layouts can differ.
     */
    private View getConvertView(final ClubListable obj, View convertView, final int groupposition, final int position, int resource, boolean isSelectable){
        ClubListHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the resource's root are not
            // resolved against the list.
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);

                holder = new ClubListHolder();
                assert convertView != null;
                holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
                setColor(holder.parentLayout, colorClub);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                holder.title2 = (TextView) convertView.findViewById(R.id.title2);
                holder.title3 = (TextView) convertView.findViewById(R.id.title3);
                holder.title4 = (TextView) convertView.findViewById(R.id.title4);
                holder.tag = (TextView) convertView.findViewById(R.id.tag);
                holder.imageButton = (ImageButton) convertView.findViewById(R.id.imageButton);
                holder.button1 = (Button) convertView.findViewById(R.id.button1);
                holder.parentText = (ViewGroup) convertView.findViewById(R.id.parentText);
                convertView.setTag(holder);

        } else {
            // A recycled view reuses the holder stored in its tag instead of looking its subviews
            // up again.
            holder = (ClubListHolder) convertView.getTag();

        }

        if (obj != null) {
            if (holder.imageView != null && holder.progressBar != null) {
                // With an image URL the loader shows it and ClubSimpleImageLoadingListener is
                // given the progress bar; without one the empty thumbnail is shown and the spinner
                // hidden.
                if (!TextUtils.isEmpty(obj.getImage())) {
                    ImageLoader.getInstance().displayImage(obj.getImage(), holder.imageView, options, new ClubSimpleImageLoadingListener(holder.progressBar));
                } else {
                    holder.imageView.setImageResource(R.drawable.thumbail_empty);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
            if (holder.title1 != null) {
                // Each text view is hidden when its text is empty, so empty fields take no space.
                holder.title1.setVisibility(TextUtils.isEmpty(obj.getText1()) ? View.GONE : View.VISIBLE);
                holder.title1.setText(obj.getText1());
            }
            if (holder.title2 != null) {
                holder.title2.setVisibility(TextUtils.isEmpty(obj.getText2()) ? View.GONE : View.VISIBLE);
                holder.title2.setText(obj.getText2());
            }
            // The title3 text depends on availability and is written back into obj through
            // setText3. For example, an available item with a non-zero bcgAvailabeColor and an
            // empty getAvalaibleText gets availableText; with a colour of 0 nothing changes and
            // obj keeps its current text3. Color.parseColor needs colorClub to be a colour string
            // such as "#RRGGBB", or it throws.
            if (holder.title3 != null) {
                if (obj.isListableAvailable()) {
                    if (bcgAvailabeColor != 0) {
                        holder.parentLayout.setBackgroundColor(bcgAvailabeColor);
                        holder.title3.setTextColor(Color.parseColor(colorClub));
                        if (TextUtils.isEmpty(obj.getAvalaibleText())) {
                            obj.setText3(availableText);
                        } else
                            obj.setText3(obj.getAvalaibleText());
                    }
                } else {
                    // Reserved rows use the plain textReservedColor int instead of parsing the
                    // club colour.
                    if (bcgReservedColor != 0) {
                        holder.parentLayout.setBackgroundColor(bcgReservedColor);
                        holder.title3.setTextColor(textReservedColor);
                        if (TextUtils.isEmpty(obj.getReservedText())) {
                            obj.setText3(reservedText);
                        } else
                            obj.setText3(obj.getReservedText());
                    }
                }
                holder.title3.setVisibility(TextUtils.isEmpty(obj.getText3()) ? View.GONE : View.VISIBLE);
                holder.title3.setText(obj.getText3());
            }
            if (holder.title4 != null) {
                holder.title4.setVisibility(TextUtils.isEmpty(obj.getText4()) ? View.GONE : View.VISIBLE);
                holder.title4.setText(obj.getText4());
            }
            if (holder.tag != null) {
                holder.tag.setVisibility(TextUtils.isEmpty(obj.getTag()) ? View.GONE : View.VISIBLE);
                holder.tag.setText(obj.getTag());
            }
            // The switch mirrors availability and writes the user's toggle back into obj.
            if (holder.switchView != null) {
                holder.switchView.setChecked(obj.isListableAvailable());
                final ClubListHolder holder2 = holder;
                holder.switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        obj.setListableAvailable(holder2.switchView.isChecked());
                    }
                });
            }
            if (holder.imageButton != null) {
                // The action button shows only when a listener is set, on headers as well as
                // children, though only child rows get a click handler.
                holder.imageButton.setVisibility(mListener==null? View.GONE: View.VISIBLE);
                if(isSelectable) {
                    holder.imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickCell(groupposition,position);
                            }
                        }
                    });
                }
            }
            if (holder.button1 != null) {
                holder.button1.setVisibility(mListener==null? View.GONE: View.VISIBLE);
                if(isSelectable) {
                    holder.button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickCell(groupposition,position);
                            }
                        }
                    });
                }
            }
            // Tapping the text area reports onClickCellParent, apart from the onClickCell used by
            // the buttons, with the same group and child positions.
            if (holder.parentText != null) {
                if(isSelectable) {
                    holder.parentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickCellParent(groupposition, position);
                            }
                        }
                    });
                }
            }
        }
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(mListables==null){
            return null;
        }
        List<ClubListable> listaKeys = new ArrayList<ClubListable>(mListables.keySet());
        ClubListable mListable = listaKeys.get(groupPosition);
        // The child is looked up by position in its group's list and cast to ClubListable; child
        // rows pass isSelectable as true so their buttons report clicks.
        ClubListable obj = (ClubListable)mListables.get(mListable).get(childPosition);
        return getConvertView(obj,convertView,groupPosition,childPosition,mResourceCell,true);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; interaction goes through the listeners
        // attached inside each row.
        return false;
    }

    /**
     * The listener also decides button visibility, which takes effect on the next bind.
     */
    public void setListener(ClubListExpandableListener listener){
        mListener = listener;
    }

}
