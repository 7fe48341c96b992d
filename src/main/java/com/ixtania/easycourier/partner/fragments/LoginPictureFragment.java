/*
 * Final registration step: shows the user's current profile picture, lets them pick a new one and
 * uploads it, then leaves the login flow. A picked image is decoded at reduced size for the
 * preview and uploaded at once as a multipart file part. Finishing saves the current user as JSON
 * and goes either to user verification or to the orders screen, depending on the user's status.
 */
package com.ixtania.easycourier.partner.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.LoginActivity;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.data.JsonHelper;
import com.ixtania.easycourier.partner.data.SharedPreferencesHelper;
import com.ixtania.easycourier.partner.models.response.ImageResponse;
import com.ixtania.easycourier.partner.utils.IImageGalleryCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPictureFragment extends BaseFragment {

    // Views
    @InjectView(R.id.imgProfilePicture)
    ImageView imgProfilePicture;

    @InjectView(R.id.btnBrowse)
    Button btnBrowse;
    @InjectView(R.id.txtUploadPhoto)
    TextView txtUploadPhoto;
    @InjectView(R.id.btnFinishRegistration)
    Button btnFinishRegistration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_picture, container, false);

        ButterKnife.inject(this, rootView);

        // Init Typeface
        btnBrowse.setTypeface(app.getRobotoBold());
        btnFinishRegistration.setTypeface(app.getRobotoBold());
        txtUploadPhoto.setTypeface(app.getRobotoRegular());

        app.setFb(false);

        // Set Title
        ((LoginActivity) activity).setScreenTitle(R.string.upload_photo);

        // Any failure here, such as a missing user or picture, is swallowed, and the image view is
        // simply left as the layout defines it.
        try {
            Picasso.with(activity).load(app.getCurrentUser().getProfile_picture().getOriginal()).into(imgProfilePicture);
        } catch (Exception ex) {

        }

        return rootView;
    }

    @OnClick({R.id.btnBrowse, R.id.btnFinishRegistration})
    public void onClick(View view) {
        // Both buttons arrive here through the injector, so the branch is chosen only by the
        // clicked view's id.
        switch (view.getId()) {
            case R.id.btnBrowse:
                PhotoChooseDialogFragment df = new PhotoChooseDialogFragment();
                df.setCallback(new IImageGalleryCallback() {
                    @Override
                    public void handleImageGalleryPick(String rawUri) {
                        // A null or empty path from the picker means nothing was chosen, and the
                        // dialog's result is ignored.
                        if (rawUri != null && !rawUri.isEmpty()) {
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // The bounds are read first, so the preview is decoded sampled
                                // down to about the view's size and a large photo cannot exhaust
                                // the heap.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(rawUri, options);
                                int size = activity.getResources().getDimensionPixelSize(R.dimen.profile_picture_size);
                                options.inSampleSize = 1;
                                // The sample size doubles while both halved dimensions still reach
                                // the target size. For example, 4000×3000 with a size of 300 gives
                                // 2, then 4, then 8, and stops because 4000/16 is 250, so the
                                // preview decodes at about 500×375.
                                while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size)
                                    options.inSampleSize *= 2;
                                options.inJustDecodeBounds = false;
                                // RGB_565 uses two bytes per pixel and has no alpha, which halves
                                // the preview's memory compared with ARGB_8888.
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                options.inDither = true;

                                // Only the uploaded file is sent to the server, not this bitmap.
                                Bitmap bmp = BitmapFactory.decodeFile(rawUri, options);

                                imgProfilePicture.setVisibility(View.VISIBLE);
                                imgProfilePicture.setImageBitmap(bmp);

                                activity.showLoadingDialogWithMessage(activity.getString(R.string.info_uploading_picture));
                                // The upload starts straight after the preview is shown. The
                                // response is passed only to getErrorRespone, so on success
                                // nothing else on screen changes.
                                apiService.updateMeProfilePicture(getImageFile(rawUri)).enqueue(new Callback<ImageResponse>() {
                                    @Override
                                    public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                                        activity.hideLoadingDialog();
                                        getErrorRespone(response);
                                    }

                                    @Override
                                    public void onFailure(Call<ImageResponse> call, Throwable t) {
                                        activity.hideLoadingDialog();

                                        logRetrofitError(t);
                                    }
                                });
                            } catch (Exception ex) {
                                // Catches failures both in decoding and in building or starting
                                // the request. Either way, one generic image error is shown.
                                showShortMessage(R.string.err_image_generic_error);
                            }
                        }
                    }
                });
                df.show(fragmentManager, "tagPhotoChoose");
                break;
            // The current user is saved under "USER_KEY" before navigating. A status of "pending"
            // opens user verification, and any other status opens the orders screen.
            case R.id.btnFinishRegistration:
                // Write user to Sharedpreferences
                String userString = JsonHelper.userToJson(app.getCurrentUser());
                SharedPreferencesHelper.putSharedPreferencesString(app, "USER_KEY", userString);

                if (app.getCurrentUser().getStatus().equals("pending")) {
                    LoginUserVerificationFragment fragment = new LoginUserVerificationFragment();
                    ((LoginActivity) activity).startFragment(fragment, "tagLoginUserVerification");
                } else {
                    activity.startActivity(OrdersActivity.class, true);
                }
                break;
        }
    }

    /**
     * The map key carries extra header text, so the part's header reads name="attachment" with the
     * file name added. For example, for photo.jpg the key is attachment"; filename="photo.jpg".
     */
    Map<String, RequestBody> getImageFile(String imagePath) {
        File file = new File(imagePath);
        Map<String, RequestBody> files = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        files.put("attachment\"; filename=\"" + file.getName() + "\"", requestFile);
        return files;
    }

    /**
     * Re-applies the localised button and label texts.
     */
    @Override
    protected void updateViews() {
        super.updateViews();

        btnBrowse.setText(activity.getResources().getString(R.string.browse));
        txtUploadPhoto.setText(activity.getResources().getString(R.string.upload_photo_id));
        btnFinishRegistration.setText(activity.getResources().getString(R.string.finish_registration));
    }

}
