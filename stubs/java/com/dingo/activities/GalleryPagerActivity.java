// Stand-in for com.dingo.activities.GalleryPagerActivity, outside code that no registry serves:
// shows the photos of IMAGES_PARAMETER (URLs) with the captions of TEXTS_PARAMETER in a ViewPager,
// opened at INDEX_PARAMETER. Its views are built in code.
package com.dingo.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GalleryPagerActivity extends Activity {

    private static final String IMAGES_PARAMETER = "IMAGES_PARAMETER";
    private static final String TEXTS_PARAMETER = "TEXTS_PARAMETER";
    private static final String INDEX_PARAMETER = "INDEX_PARAMETER";

    private String[] images;
    private String[] texts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayExtra(IMAGES_PARAMETER);
        texts = getIntent().getStringArrayExtra(TEXTS_PARAMETER);
        if (images == null) {
            images = new String[0];
        }

        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PhotoAdapter());
        pager.setCurrentItem(getIntent().getIntExtra(INDEX_PARAMETER, 0));
        setContentView(pager);
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(GalleryPagerActivity.this);
            page.setOrientation(LinearLayout.VERTICAL);

            ImageView image = new ImageView(GalleryPagerActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(images[position], image);
            }

            TextView caption = new TextView(GalleryPagerActivity.this);
            caption.setTextColor(Color.WHITE);
            caption.setGravity(Gravity.CENTER_HORIZONTAL);
            caption.setPadding(16, 16, 16, 16);
            if (texts != null && position < texts.length) {
                caption.setText(texts[position]);
            }
            page.addView(caption, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
