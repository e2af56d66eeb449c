/*
 * Shows member cards in a ViewPager, one page for the member held by mContext and one for each
 * family member. onCreate first shows the cached member through setupMemberInfo. It then runs
 * refreshMemberInfo on a background task, which logs in again with the stored email and password
 * and calls setupMemberInfo once more. setupMemberInfo fills allMembers with the main member first
 * and the family after, then installs a new CustomPagerAdapter that builds pages from that list.
 * Each page loads photo, bar code, logo and security photo images, and can open the security card
 * editor for its own person.
 */
package clubs.zerotwo.com.payarboleda.fragments.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import clubs.zerotwo.com.payarboleda.R;
import clubs.zerotwo.com.payarboleda.activities.securityCard.EditSecurityCardActivity_;
import clubs.zerotwo.com.payarboleda.fontedViews.ClubCircularImageView;
import clubs.zerotwo.com.payarboleda.net.ClubServiceClient;
import clubs.zerotwo.com.payarboleda.view.ClubSimpleImageLoadingListener;
import clubs.zerotwo.com.payarboleda.wrappers.ClubMember;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_club_member)
public class ClubMemberFragment extends ClubBaseFragment {

    @ViewById LinearLayout parentLayout;
    @ViewById ImageView logoClub;
    @ViewById ViewPager viewPager;

    @Bean ClubServiceClient service;

    ClubMember member;

    /**
     * Declared as ClubMemberFragment but builds the AndroidAnnotations subclass, which the
     * injected views, bean and thread annotations rely on.
     */
    public static ClubMemberFragment newInstance() {
        ClubMemberFragment_ fragment = new ClubMemberFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * The main member is at index 0 and family members follow. Page positions index into this list
     * directly.
     */
    List<ClubMember> allMembers ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached member is shown right away; the refresh that follows may then replace the
        // pages.
        setupMemberInfo();
        refreshMemberInfo();
    }

    @AfterViews
    @Override
    public void init() {
        super.init();
        parentClubLayout = parentLayout;
        parentClubLogo = logoClub;
        setupClubInfo();
    }

    @Background(id="refreshMemberInfo")
    public void refreshMemberInfo(){

        // Without both a stored email and password, no login is attempted and the pages keep the
        // cached data.
        String mail = mContext.getEmailUser(getActivity());
        String pwd = mContext.getPwdUser(getActivity());

        if (TextUtils.isEmpty(mail)||(TextUtils.isEmpty(pwd))){
            return;
        }

        try {
            // Login failures are ignored, and setupMemberInfo still runs and shows whatever
            // mContext holds.
            member = service.loginUser(getActivity(),mail,pwd);
        } catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {}

        // setupMemberInfo reads member back from mContext, which overwrites the login result
        // assigned above.
        setupMemberInfo();

    }

    @UiThread
    public void setupMemberInfo(){

        
        // This runs on the UI thread after a background call, so the fragment may already be gone.
        if (!isAdded()){
            return;
        }

        member = mContext.getMemberInfo(null);


        // A member without a family list gets no adapter at all, not a single-page pager.
        if ((member==null)||(member.mFamilyMembers==null)){
            return;
        }

        // A member with two family members gives three pages: the member at position 0, then the
        // family in list order.
        allMembers = new ArrayList<>();
        allMembers.add(member);
        allMembers.addAll(member.mFamilyMembers);

        // Replaces any earlier adapter, so the pages are rebuilt from the new allMembers.
        viewPager.setAdapter(new CustomPagerAdapter(getActivity()));
    }



    /**
     * Builds one card view for each entry of the outer allMembers list and returns that view as
     * the page key.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context visualContext;

        public CustomPagerAdapter(Context context) {
            visualContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            LayoutInflater inflater = LayoutInflater.from(visualContext);

            // Inflated without attaching and added to the pager at the end, which pairs with
            // removeView in destroyItem.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_club_member, collection, false);

            LinearLayout parentLayout       = (LinearLayout)layout.findViewById(R.id.parentLayout);
            setColor(parentLayout);

            LinearLayout securityCard       = (LinearLayout)layout.findViewById(R.id.securityCard);

            // The security card block appears only when mContext reports a security photo as
            // available, and stays hidden without a context.
            if (mContext != null){
                securityCard.setVisibility(mContext.isSecurityPhotoAvalaible() ? View.VISIBLE :View.GONE);
            }else {
                securityCard.setVisibility(View.GONE);
            }
            ImageView logoClub              = (ImageView)layout.findViewById(R.id.logoClub);
            ClubCircularImageView photoImage    = (ClubCircularImageView)layout.findViewById(R.id.photoImage);
            ImageView barCodeImage          = (ImageView)layout.findViewById(R.id.barCodeImage);
            ImageView securityCardImage     = (ImageView)layout.findViewById(R.id.photoSecurityCard);
            TextView memberName             = (TextView)layout.findViewById(R.id.memberName);
            TextView memberType             = (TextView)layout.findViewById(R.id.memberType);
            TextView idCardMemberType             = (TextView)layout.findViewById(R.id.number);
            Button takePhoto            = (Button)layout.findViewById(R.id.takePhoto);
            ProgressBar progressPhoto       = (ProgressBar)layout.findViewById(R.id.progressPhoto);
            ProgressBar progressBarCode     = (ProgressBar)layout.findViewById(R.id.progressBarCode);

            if (mContext!=null){

                // A non-empty top color tints the photo border and two backgrounds. It must be a
                // string Color.parseColor accepts, such as "#RRGGBB", or parsing throws.
                String topColor = mContext.getMemberCardTopBg();

                if (!TextUtils.isEmpty(topColor)){
                    LinearLayout bcg_2              = (LinearLayout)layout.findViewById(R.id.bcg_2);
                    LinearLayout imageLayout        = (LinearLayout)layout.findViewById(R.id.imageLayout);
                    photoImage.setBorderColor(Color.parseColor(topColor));
                    bcg_2.setBackgroundColor(Color.parseColor(topColor));
                    imageLayout.setBackgroundColor(Color.parseColor(topColor));
                }

            }

            // Captured by the click listener, so each page opens the editor for its own person's
            // id.
            ClubMember familymember = allMembers.get(position);

            takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent editIntent = new Intent(getActivity(), EditSecurityCardActivity_.class);
                    editIntent.putExtra("PARAM_ID_MEMBER",familymember.idMember);
                    getActivity().startActivity(editIntent);
                }
            });

            // Without a photo URL, the spinner is hidden at once instead of waiting for a load
            // that never starts.
            if (!TextUtils.isEmpty(familymember.photoUrl)){

                ImageLoader.getInstance().displayImage(familymember.photoUrl, photoImage, options, new ClubSimpleImageLoadingListener(progressPhoto));
            }else {
                progressPhoto.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(familymember.barCodeUrl)){
                // Only a completed bar code load calls scaleImage. Failures and cancels leave the
                // image at its layout width.
                ImageLoader.getInstance().displayImage(familymember.barCodeUrl, barCodeImage, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        scaleImage(view);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                });
            }else {
                progressBarCode.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(familymember.memberName)){
                memberName.setText(familymember.memberName);
            }

            if (!TextUtils.isEmpty(familymember.labelMemberType)){
                memberType.setText(familymember.labelMemberType);
            }

            if (!TextUtils.isEmpty(urlLogo)){
                ImageLoader.getInstance().displayImage(urlLogo, logoClub, options, null);
            }

            // The security photo reuses progressBarCode, so this branch and the bar code branch
            // both set the same spinner.
            if (!TextUtils.isEmpty(familymember.securityPhoto)){
                ImageLoader.getInstance().displayImage(familymember.securityPhoto, securityCardImage, options, new ClubSimpleImageLoadingListener(progressBarCode));
            }else {
                progressBarCode.setVisibility(View.GONE);
            }

            // Label precedence: the default number label, replaced by the employee label when the
            // user type equals "Empleado" ignoring case, then replaced by a non-empty card type
            // identification. The member number is appended last. With identification "ID " and
            // number "42", the text is "ID 42".
            if ((mApplication!=null)&&(mApplication.getContext()!=null)){
                String label = getString(R.string.carnet_num_name);
                if (mContext.getUserType().equalsIgnoreCase("Empleado")){
                    label = getString(R.string.carnet_num_name_employee);
                }
                if (!TextUtils.isEmpty(mApplication.getContext().getCardTypeIdentification())){
                    label = mApplication.getContext().getCardTypeIdentification();
                }
                if (!TextUtils.isEmpty(familymember.number))
                    label += familymember.number;

                idCardMemberType.setText(label);
            }

            collection.addView(layout);



            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // One page for each entry in allMembers. setupMemberInfo fills that list before it
            // creates the adapter.
            return allMembers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same title.
            return visualContext.getString(R.string.title_section1);
        }


    }

    /**
     * Sets the bar code width to a percentage of the screen width taken from getQRSizePercent.
     * With a 1080 px screen and "50", the width becomes 540 px.
     */
    private void scaleImage(View barCodeImage){
        String sizePrc = mContext.getQRSizePercent();

        if (TextUtils.isEmpty(sizePrc)){
            return;
        }
        // An unparseable percentage keeps this default of 100, which gives the full screen width.
        double p = 100;
        try{
            p = Double.parseDouble(sizePrc);
        }catch (Exception e){}


        int maxWidth = getWidthScreenPx();

        if (!TextUtils.isEmpty(sizePrc)){
            ViewGroup.LayoutParams layoutParams = barCodeImage.getLayoutParams();
            layoutParams.width = (int)((maxWidth * p) / 100);
            barCodeImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels refresh tasks and interrupts one already running. onDetach makes the same call.
        BackgroundExecutor.cancelAll("refreshMemberInfo", true);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll("refreshMemberInfo", true);
    }

}
