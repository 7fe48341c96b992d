/*
 * Shows the signed-in courier's profile and lets them edit it in place. onCreateView binds the
 * views, styles them and calls getMeDetails, which fills both the read-only labels in linTexts and
 * the edit fields in linEdits from the server. The save button toggles isEditing: the first press
 * reveals the edit fields, and the next press geocodes the typed address through GoogleMapsService
 * and, on a match, sends name, birthday, address, phone and vehicle through updateMeDetails.
 * Tapping the profile or vehicle image uploads a photo picked in PhotoChooseDialogFragment, and
 * the birthday field opens a date picker.
 */
package com.ixtania.easycourier.partner.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.adapters.PlacesAutoCompleteAdapter;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.models.Vehicle;
import com.ixtania.easycourier.partner.models.googlemaps.AddressItem;
import com.ixtania.easycourier.partner.models.googlemaps.ResultWrapper;
import com.ixtania.easycourier.partner.models.response.ImageResponse;
import com.ixtania.easycourier.partner.service.GoogleMapsService;
import com.ixtania.easycourier.partner.utils.CircleTransformation;
import com.ixtania.easycourier.partner.utils.IAsyncCallback;
import com.ixtania.easycourier.partner.utils.IImageGalleryCallback;
import com.ixtania.easycourier.partner.utils.StringUtils;
import com.ixtania.easycourier.partner.view.ProfileTabBar;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;
import com.ixtania.easycourier.partner.wrappers.UserRequestWrapper;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * activity, app, apiService, fragmentManager and the message and error helpers used throughout are
 * not declared here and come from BaseFragment.
 */
public class OrdersProfileDetailsFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {

    @InjectView(R.id.imgProfile)
    ImageView imgProfile;

    @InjectView(R.id.profileTabBar)
    ProfileTabBar profileTabBar;

    @InjectView(R.id.txtParcelsDelivered)
    TextView txtParcelsDelivered;

    @InjectView(R.id.lblRating)
    TextView lblRating;

    @InjectView(R.id.ratingBar)
    RatingBar ratingBar;

    @InjectView(R.id.txtRating)
    TextView txtRating;

    @InjectView(R.id.txtUploadImage)
    TextView txtUploadImage;

    /**
     * linEdits holds the editable widgets and linTexts holds the read-only labels. switchEdit
     * makes exactly one of the two visible.
     */
    @InjectView(R.id.linEdits)
    LinearLayout linEdits;

    @InjectView(R.id.linTexts)
    LinearLayout linTexts;

    @InjectView(R.id.txtName)
    TextView txtName;

    @InjectView(R.id.txtFrom)
    TextView txtFrom;

    /**
     * The read-only birthday label, which shows the birthdate string followed by the date.
     * txtBirthDate below holds only the bare dd/MM/yyyy text, and that text is what gets sent on
     * save.
     */
    @InjectView(R.id.txtBirthDate1)
    TextView txtBirthDate1;

    @InjectView(R.id.txtPhone)
    TextView txtPhone;

    @InjectView(R.id.etName)
    EditText etName;

    /**
     * Holds the address. Its text is what updateUserDetails geocodes, so an empty value blocks
     * saving.
     */
    @InjectView(R.id.etFrom)
    AutoCompleteTextView etFrom;

    @InjectView(R.id.txtBirthDate)
    TextView txtBirthDate;

    @InjectView(R.id.etPhone)
    EditText etPhone;

    @InjectView(R.id.txtVehicleType)
    TextView txtVehicleType;

    @InjectView(R.id.txtColor)
    TextView txtColor;

    @InjectView(R.id.txtPlateNumber)
    TextView txtPlateNumber;

    @InjectView(R.id.etVehicleType)
    EditText etVehicleType;

    @InjectView(R.id.etColor)
    EditText etColor;

    @InjectView(R.id.etPlateNumber)
    EditText etPlateNumber;

    @InjectView(R.id.btnSave)
    Button btnSave;

    @InjectView(R.id.lblVehicleInfo)
    TextView lblVehicleInfo;

    @InjectView(R.id.imgVehiclePicture)
    ImageView imgVehiclePicture;

    @InjectView(R.id.imgVehiclePictureTxt)
    ImageView imgVehiclePictureTxt;


    /**
     * The value -1 means that no date has been chosen yet, and showDateDialog then replaces it
     * with today's date. month is zero-based, like Calendar.MONTH, where 0 is January.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;

    /**
     * False while the labels are shown and true while the edit fields are shown. It decides
     * whether save() enters edit mode or submits the changes.
     */
    private boolean isEditing;

    /**
     * The phone number as last loaded or successfully saved. After an update, it is compared with
     * etPhone to decide whether to open the phone verification dialog.
     */
    private String oldPhone;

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

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_orders_profile_details, container, false);
        // Must run before anything below, because initFonts and getMeDetails use the injected
        // fields and would hit null without it.
        ButterKnife.inject(this, rootView);

        ((OrdersActivity) activity).setScreenTitle(R.string.profile);

        // Gives the address field place suggestions while the user types.
        etFrom.setAdapter(new PlacesAutoCompleteAdapter(activity, R.layout.row_item_autocomplete));

        // A freshly created view starts in view mode, so the first Save press switches to editing
        // instead of submitting.
        isEditing = false;

        initFonts();

        profileTabBar.switchDetails();

        getMeDetails();

        return rootView;
    }

    private void initFonts() {
        txtUploadImage.setTypeface(app.getRobotoItalic());
        etName.setTypeface(app.getRobotoRegular());
        etFrom.setTypeface(app.getRobotoRegular());
        txtBirthDate.setTypeface(app.getRobotoRegular());

        txtName.setTypeface(app.getRobotoBold());
        etPhone.setTypeface(app.getRobotoRegular());

        btnSave.setTypeface(app.getRobotoBold());

        txtVehicleType.setTypeface(app.getRobotoRegular());
        txtColor.setTypeface(app.getRobotoRegular());
        txtPlateNumber.setTypeface(app.getRobotoRegular());

        etVehicleType.setTypeface(app.getRobotoRegular());
        etColor.setTypeface(app.getRobotoRegular());
        etPlateNumber.setTypeface(app.getRobotoRegular());

        lblRating.setTypeface(app.getRobotoRegular());
        txtRating.setTypeface(app.getRobotoBold());
        lblVehicleInfo.setTypeface(app.getRobotoBold());

        txtParcelsDelivered.setTypeface(app.getRobotoBold());
    }

    /**
     * Fires two independent requests: one for the profile and one for the orders it counts. Only
     * the profile callback hides the loading dialog. The order count arrives on its own and never
     * touches the dialog.
     */
    private void getMeDetails() {
        activity.showLoadingDialogWithMessage(activity.getString(R.string.info_retrieving_your_details));
        apiService.getMeDetails().enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                activity.hideLoadingDialog();

                User userResponse = response.body();

                // Fields are filled only when getErrorRespone finds no error and a body is
                // present. Otherwise the views keep their current text.
                if (getErrorRespone(response) == null && userResponse != null) {

                    // The full name is preferred, and the first name is used as a fallback. If
                    // both are null or empty, etName keeps whatever text it already had.
                    if (userResponse.getFull_name() != null && !userResponse.getFull_name().isEmpty()) {
                        StringUtils.setText(etName, userResponse.getFull_name());
                    } else if (userResponse.getFirst_name() != null && !userResponse.getFirst_name().isEmpty()) {
                        StringUtils.setText(etName, userResponse.getFirst_name());
                    }

                    if (userResponse.getAddress() != null && userResponse.getAddress().getFull_address() != null) {
                        StringUtils.setText(etFrom, userResponse.getAddress().getFull_address());
                    }

                    if (userResponse.getPhone_number() != null)
                        StringUtils.setText(etPhone, userResponse.getPhone_number());

                    if (userResponse.getBirthday() != null)
                        StringUtils.setText(txtBirthDate, userResponse.getBirthday());

                    // The labels are built from the edit fields after those fields are filled, so
                    // view mode and edit mode show the same values. If a value is missing, the
                    // label shows only its prefix and whatever the field held before, which is
                    // nothing on a fresh view.
                    StringUtils.setText(txtName, etName.getText().toString());
                    StringUtils.setText(txtFrom, activity.getString(R.string.residential_address) + " " + etFrom.getText().toString());
                    StringUtils.setText(txtPhone, activity.getString(R.string.phone1) + " " + etPhone.getText().toString());

                    // Stored as received, possibly null. updateUserDetails treats null as an empty
                    // string when it compares.
                    oldPhone = userResponse.getPhone_number();

                    StringUtils.setText(txtBirthDate1, activity.getString(R.string.birthdate) + " " + txtBirthDate.getText().toString());

                    ratingBar.setRating(userResponse.getRating());
                    // The count of ratings is shown in brackets, so 12 ratings becomes "(12)". The
                    // default locale decides the digit characters.
                    StringUtils.setText(txtRating, String.format(Locale.getDefault(), "(%d)", userResponse.getNumber_of_ratings()));

                    if (userResponse.getVehicle() != null) {

                        // The empty defaults mean that a missing vehicle part shows just its label
                        // prefix and leaves its edit field blank.
                        String vehicleType = "";
                        String vehicleColor = "";
                        String vehiclePlate = "";

                        try {

                            if (userResponse.getVehicle().getType() != null && !userResponse.getVehicle().getType().isEmpty())
                                vehicleType = userResponse.getVehicle().getType();

                            if (userResponse.getVehicle().getColor() != null && !userResponse.getVehicle().getColor().isEmpty())
                                vehicleColor = userResponse.getVehicle().getColor();

                            if (userResponse.getVehicle().getLicense_plates() != null && !userResponse.getVehicle().getLicense_plates().isEmpty())
                                vehiclePlate = userResponse.getVehicle().getLicense_plates();

                        } catch (NullPointerException e) {
                        }

                        StringUtils.setText(txtVehicleType, activity.getString(R.string.vehicle_type) + " " + vehicleType);
                        StringUtils.setText(txtColor, activity.getString(R.string.color) + " " + vehicleColor);
                        StringUtils.setText(txtPlateNumber, activity.getString(R.string.plate_number) + " " + vehiclePlate);

                        StringUtils.setText(etVehicleType, vehicleType);
                        StringUtils.setText(etColor, vehicleColor);
                        StringUtils.setText(etPlateNumber, vehiclePlate);

                        // The same small image is loaded into both vehicle image views, each
                        // cropped to thumbnail_size.
                        if (userResponse.getVehicle().getImage() != null) {
                            Picasso.with(activity).load(userResponse.getVehicle().getImage().getSmall()).centerCrop().resizeDimen(R.dimen.thumbnail_size, R.dimen.thumbnail_size).into(imgVehiclePicture);
                            Picasso.with(activity).load(userResponse.getVehicle().getImage().getSmall()).centerCrop().resizeDimen(R.dimen.thumbnail_size, R.dimen.thumbnail_size).into(imgVehiclePictureTxt);
                        }
                    }


                    // Uses the original-size profile image with a circular crop. Without one, the
                    // splash_background drawable is shown with the same circle treatment.
                    if (userResponse.getProfile_picture() != null && userResponse.getProfile_picture().getOriginal() != null)
                        Picasso.with(activity).load(userResponse.getProfile_picture().getOriginal()).transform(new CircleTransformation()).centerCrop().resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size).into(imgProfile);
                    else
                        Picasso.with(activity).load(R.drawable.splash_background).transform(new CircleTransformation()).centerCrop().resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size).into(imgProfile);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                activity.hideLoadingDialog();
                logRetrofitError(t);
            }
        });

        // Only the number of returned orders is used, and it is shown as the parcels-delivered
        // count. If the response is unsuccessful, a generic error message is shown instead.
        apiService.getMyOrdersVIByStatus("created_at", "delivered,completed").enqueue(new Callback<List<OrderWrapperVI.OrdersEntity>>() {
            @Override
            public void onResponse(Call<List<OrderWrapperVI.OrdersEntity>> call, Response<List<OrderWrapperVI.OrdersEntity>> response) {
                if (response.isSuccessful()) {
                    StringUtils.setText(txtParcelsDelivered, activity.getString(R.string.parcels_delivered) + " " + String.valueOf(response.body().size()));
                } else {
                    showLongMessage(R.string.err_generic);
                }
            }

            @Override
            public void onFailure(Call<List<OrderWrapperVI.OrdersEntity>> call, Throwable t) {
                logRetrofitError(t);
            }
        });
    }

    @OnClick(R.id.imgProfile)
    public void changeProfilePicture() {

        // The image-pick flag is set before the chooser opens. It is cleared on upload success,
        // upload failure, a build error, and when the chooser returns no path.
        app.setImagePick(true);

        PhotoChooseDialogFragment df = new PhotoChooseDialogFragment();
        IImageGalleryCallback callback = new IImageGalleryCallback() {
            @Override
            public void handleImageGalleryPick(String imagePath) {

                // A null path means that no image was chosen, so no upload is made.
                if (imagePath != null) {
                    try {
                        activity.showLoadingDialog();
                        // getImageFile runs inside the try block, so a failure while building the
                        // request body shows an image error instead of escaping.
                        apiService.updateMeProfilePicture(getImageFile(imagePath)).enqueue(new Callback<ImageResponse>() {
                            @Override
                            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                                activity.hideLoadingDialog();
                                if (getErrorRespone(response) == null) {
                                    // On success, the local file is shown rather than a server
                                    // URL, so the new picture appears without reloading the
                                    // profile.
                                    Picasso.with(activity).load(new File(imagePath)).transform(new CircleTransformation()).centerCrop().resizeDimen(R.dimen.profile_picture_size, R.dimen.profile_picture_size).into(imgProfile);
                                }
                                app.setImagePick(false);
                            }

                            @Override
                            public void onFailure(Call<ImageResponse> call, Throwable t) {
                                activity.hideLoadingDialog();
                                app.setImagePick(false);
                                logRetrofitError(t);
                            }
                        });
                    } catch (Exception e) {
                        app.setImagePick(false);
                        showShortMessage(R.string.err_image_generic_error);
                    }
                } else {
                    app.setImagePick(false);
                }
            }
        };

        df.setCallback(callback);
        df.show(fragmentManager, "tagPhotoChoose");
    }

    @OnClick({R.id.imgVehiclePicture, R.id.imgVehiclePictureTxt})
    public void uploadVehiclePicture(View view) {

        app.setImagePick(true);

        PhotoChooseDialogFragment df = new PhotoChooseDialogFragment();
        IImageGalleryCallback callback = new IImageGalleryCallback() {
            @Override
            public void handleImageGalleryPick(String imagePath) {

                if (imagePath != null) {
                    try {
                        activity.showLoadingDialog();
                        apiService.uploadVehiclePicture(getImageFile(imagePath)).enqueue(new Callback<ImageResponse>() {
                            @Override
                            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                                activity.hideLoadingDialog();
                                // Unlike the profile upload, this one also requires a response
                                // body before it updates the thumbnails.
                                if (getErrorRespone(response) == null && response.body() != null) {
                                    // Both vehicle image views are refreshed from the local file,
                                    // matching how getMeDetails fills them.
                                    Picasso.with(activity).load(new File(imagePath)).centerCrop().resizeDimen(R.dimen.thumbnail_size, R.dimen.thumbnail_size).into(imgVehiclePicture);
                                    Picasso.with(activity).load(new File(imagePath)).centerCrop().resizeDimen(R.dimen.thumbnail_size, R.dimen.thumbnail_size).into(imgVehiclePictureTxt);
                                }
                                app.setImagePick(false);
                            }

                            @Override
                            public void onFailure(Call<ImageResponse> call, Throwable t) {
                                activity.hideLoadingDialog();
                                logRetrofitError(t);
                                app.setImagePick(false);
                            }
                        });
                    } catch (Exception e) {
                        showShortMessage(R.string.err_image_generic_error);
                    }
                } else {
                    app.setImagePick(false);
                }
            }
        };

        df.setCallback(callback);
        df.show(fragmentManager, "tagPhotoChoose");

    }

    @OnClick(R.id.txtBirthDate)
    public void pickDate() {
        showDateDialog();
    }

    @OnClick(R.id.btnSave)
    public void save() {
        // Acts as a toggle. In view mode, the first press only reveals the edit fields, and the
        // next press submits them.
        if (isEditing) {
            updateUserDetails();
        } else {
            switchEdit(true);
        }
    }

    private void updateUserDetails() {
        // An empty address stops the save before any network call is made.
        if (etFrom.getText().toString().isEmpty())
            showShortMessage(R.string.err_fill_location);
        else {
            GoogleMapsService service = new GoogleMapsService(new IAsyncCallback<String>() {
                @Override
                public void handlePreExecute() {
                    activity.showLoadingDialog();
                }

                @Override
                public void handlePostExecute(String result) {
                    // "GoogleError" is the marker result for a failed geocoding request. A null
                    // result, or one without results, counts as "location not found".
                    if (result != null && result.equals("GoogleError")) {
                        activity.hideLoadingDialog();
                        showShortMessage(R.string.err_generic);
                    } else if (result != null) {
                        Gson gson = new Gson();
                        ResultWrapper resultWrapper = null;

                        // If parsing fails, resultWrapper stays null and the location counts as not
                        // found.
                        try {
                            resultWrapper = gson.fromJson(result, ResultWrapper.class);
                        } catch (Exception e) {
                        }

                        // Only the first geocoding result is used. The address sent to the server
                        // is built from that result's parts and coordinates, not from the text
                        // typed into etFrom.
                        if (resultWrapper != null && resultWrapper.getResults() != null && resultWrapper.getResults().size() > 0) {
                            User.AddressBean address = new User.AddressBean();
                            AddressItem addressItem = resultWrapper.getResults().get(0);
                            address.setCity(addressItem.getCity());
                            address.setRoute(addressItem.getAddress());
                            address.setNumber(addressItem.getStreetNumber());
                            address.setCountry(addressItem.getCountryName());
                            address.setState(addressItem.getState());
                            address.setCountry_code(addressItem.getCountryCode());
                            address.setLatitude(addressItem.getGeometry().getLocation().getLat());
                            address.setLongitude(addressItem.getGeometry().getLocation().getLng());

                            // The new User carries the name, birthday, address, phone and vehicle
                            // values read from the edit fields at this point.
                            User user = new User();
                            String fullName = etName.getText().toString();
                            UserRequestWrapper userWrapper = new UserRequestWrapper();
                            user.setFull_name(fullName);
                            user.setBirthday(txtBirthDate.getText().toString());
                            user.setAddress(address);
                            user.setPhone_number(etPhone.getText().toString());

                            Vehicle vehicle = new Vehicle();
                            vehicle.setColor(etColor.getText().toString());
                            vehicle.setType(etVehicleType.getText().toString());
                            vehicle.setLicense_plates(etPlateNumber.getText().toString());

                            user.setVehicle(vehicle);

                            // Sends the device language code, for example "en" for an English
                            // locale.
                            user.setLanguage(activity.getResources().getConfiguration().locale.getLanguage());
                            user.setVehicle(vehicle);
                            userWrapper.setUser(user);

                            //Update details
                            apiService.updateMeDetails(userWrapper).enqueue(new Callback<User>() {
                                @Override
                                public void onResponse(Call<User> call, Response<User> response) {
                                    activity.hideLoadingDialog();
                                    if (getErrorRespone(response) == null) {
                                        // Mapping null to an empty string means that any non-empty
                                        // phone, entered when none was on file, triggers
                                        // verification.
                                        if (oldPhone == null)
                                            oldPhone = "";
                                        //If we edited the phone then show the phone verify dialog
                                        if (!oldPhone.equals(etPhone.getText().toString())) {
                                            DialogFragment df = new OrdersPhoneVerifyDialogFragment();
                                            df.show(fragmentManager, "tagProfilePhoneVerify");
                                        }
                                        showShortMessage(R.string.info_success_updated_user);

                                        // Returns to view mode before refreshing the labels, so
                                        // the labels show the values that were just saved.
                                        switchEdit(false);

                                        StringUtils.setText(txtName, etName.getText().toString());
                                        StringUtils.setText(txtBirthDate1, activity.getString(R.string.birthdate) + " " + txtBirthDate.getText().toString());
                                        StringUtils.setText(txtFrom, activity.getString(R.string.residential_address) + " " + etFrom.getText().toString());
                                        StringUtils.setText(txtPhone, activity.getString(R.string.phone1) + " " + etPhone.getText().toString());
                                        // Updated only after the comparison above, so the next
                                        // save compares against this saved number.
                                        oldPhone = etPhone.getText().toString();

                                        StringUtils.setText(txtVehicleType, activity.getString(R.string.vehicle_type) + " " + etVehicleType.getText().toString());
                                        StringUtils.setText(txtColor, activity.getString(R.string.color) + " " + etColor.getText().toString());
                                        StringUtils.setText(txtPlateNumber, activity.getString(R.string.plate_number) + " " + etPlateNumber.getText().toString());

                                        //Send event
                                        app.sendEvent("Profile", "User details", "Updated details", "User profile details updated");

                                    }
                                }

                                @Override
                                public void onFailure(Call<User> call, Throwable t) {
                                    activity.hideLoadingDialog();
                                    logRetrofitError(t);
                                }
                            });

                        } else {
                            activity.hideLoadingDialog();
                            showShortMessage(R.string.err_location_not_found);
                        }

                    } else {
                        activity.hideLoadingDialog();
                        showShortMessage(R.string.err_location_not_found);
                    }
                }

            }, etFrom.getText().toString());

            // Starts the geocoding request with the endpoint base URL. The address text was passed
            // to the constructor above. handlePreExecute shows the loading dialog, and
            // handlePostExecute hides it on every branch.
            service.execute("https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&address=");
        }

    }

    private void switchEdit(boolean edit) {
        // Does nothing when the fragment is no longer attached. This matters because it can be
        // reached from a network callback that arrives after the user has left, and getString
        // needs an attached activity.
        if (isAdded())
            if (edit) {

                StringUtils.setText(btnSave, getString(R.string.save));
                isEditing = true;
                //Show EditTexts
                linEdits.setVisibility(View.VISIBLE);
                linTexts.setVisibility(View.GONE);

            } else {

                StringUtils.setText(btnSave, getString(R.string.edit_details));
                isEditing = false;
                //Show texts
                linEdits.setVisibility(View.GONE);
                linTexts.setVisibility(View.VISIBLE);
            }

    }

    private void showDateDialog() {
        // The first time the picker opens, it starts on today's date. After that, it starts on the
        // last picked date.
        if (year == -1 || month == -1 || day == -1) {
            // date
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
                // Display Selected date in textbox
                String strDay = String.valueOf(dayOfMonth);
                // Pads the day and month to two digits. For example, year 1990, monthOfYear 2 and
                // dayOfMonth 5 become "05/03/1990", because monthOfYear is zero-based and gets 1
                // added.
                if (dayOfMonth < 10)
                    strDay = "0" + dayOfMonth;

                String strMonth = String.valueOf(monthOfYear + 1);
                if ((monthOfYear + 1) < 10)
                    strMonth = "0" + (monthOfYear + 1);

                StringUtils.setText(txtBirthDate, strDay + "/" + strMonth + "/" + selectedYear);

                // Keeps the raw picker values, with month still zero-based, so that the picker can
                // be reopened on this date.
                year = selectedYear;
                month = monthOfYear;
                day = dayOfMonth;
            }
        }, year, month, day);

        // Setting the limit one second before now makes today the latest selectable day and blocks
        // future dates.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

        dpd.show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    Map<String, RequestBody> getImageFile(String path) {

        File file = new File(path);
        Map<String, RequestBody> files = new HashMap<>();

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        // The key embeds quote characters, so that a part header written as name="key" also
        // carries the file name. For /sdcard/a.jpg the key is attachment"; filename="a.jpg".
        files.put("attachment\"; filename=\"" + file.getName() + "\"", requestFile);


        return files;
    }
}
