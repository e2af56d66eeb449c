/*
 * Shows one gallery's photos in a grid whose columns are a third of the screen width, and opens a
 * full-screen pager at the tapped photo. The gallery arrives as the Parcelable extra
 * GALLERY_DETAIL_PARAM and is saved and read back under the same key across instance state.
 */
package clubs.zerotwo.com.payarboleda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.adapters.ClubGridAdapter;
import clubs.zerotwo.com.payarboleda.fontedViews.TextViewSFUIDisplayThin;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGallery;
import clubs.zerotwo.com.payarboleda.wrappers.ClubGalleryPhoto;

import com.dingo.activities.GalleryPagerActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_detail_gallery)
public class ClubDetailGalleryActivity extends ClubesActivity {

    public static final String GALLERY_DETAIL_PARAM = "GALLERY_DETAIL_PARAM";

    @ViewById
    GridView gridView;

    @ViewById
    RelativeLayout parentLayout;

    ClubGallery gallery;

    /**
     * Column width from getSizeColumn(0.33f), used for both the grid and the adapter's cells.
     */
    int thirtpartScreenWidth;

    @ViewById
    TextViewSFUIDisplayThin title;

    @AfterViews
    public void init(){
        parentClubLayout = parentLayout;
        setupClubInfo(true, null);
        gallery = getIntent().getParcelableExtra(GALLERY_DETAIL_PARAM);
        // The grid is filled only when the gallery and its photo list exist; otherwise it stays
        // empty.
        if(gallery != null && gallery.photos != null) {
            setupInfo();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Builds parallel arrays on each tap, where index i holds photo i's image and
                // description; the position tells the pager where to start, so tapping the third
                // cell passes 2.
                if(gallery != null && gallery.photos != null){
                    String[] images = new String[gallery.photos.size()];
                    String[] texts = new String[gallery.photos.size()];

                    for(int i = 0; i < gallery.photos.size(); i++){
                        ClubGalleryPhoto photo = gallery.photos.get(i);
                        images[i] = photo.photo;
                        texts[i] = photo.description;
                    }

                    Intent intent = new Intent(ClubDetailGalleryActivity.this, GalleryPagerActivity.class);
                    intent.putExtra("IMAGES_PARAMETER", images);
                    intent.putExtra("TEXTS_PARAMETER", texts);
                    intent.putExtra("INDEX_PARAMETER", position);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupInfo(){
        thirtpartScreenWidth = getSizeColumn(0.33f);
        gridView.setColumnWidth(thirtpartScreenWidth);
        List<ClubGalleryPhoto> photos = gallery.photos;

        ClubGridAdapter gridAdapter = new ClubGridAdapter(this, photos, colorClub, thirtpartScreenWidth,R.layout.item_grid_cell);
        gridView.setAdapter(gridAdapter);

        // An empty name leaves the title as the layout sets it.
        if(!TextUtils.isEmpty(gallery.name)) {
            title.setText(gallery.name);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(GALLERY_DETAIL_PARAM, gallery);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the gallery stored by onSaveInstanceState under the same key.
        gallery = savedInstanceState.getParcelable(GALLERY_DETAIL_PARAM);
    }
}
