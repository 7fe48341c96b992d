package com.ixtania.easycourier.partner.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.activities.OrdersActivity;
import com.ixtania.easycourier.partner.models.googlemaps.AddressItem;
import com.ixtania.easycourier.partner.models.googlemaps.ResultWrapper;
import com.ixtania.easycourier.partner.service.GoogleMapsService;
import com.ixtania.easycourier.partner.utils.IAsyncCallback;
import com.ixtania.easycourier.partner.wrappers.SearchWrapper;

public class OrdersSearchCriteriaFragment extends BaseFragment {

    @InjectView(R.id.etFrom)
    EditText etFrom;

    @InjectView(R.id.etTo)
    EditText etTo;

    @InjectView(R.id.imgLetter)
    ImageView imgLetter;

    @InjectView(R.id.imgBox)
    ImageView imgBox;

    @InjectView(R.id.imgLuggage)
    ImageView imgLuggage;

    @InjectView(R.id.etPrice)
    EditText etPrice;

    @InjectView(R.id.btnSearch)
    Button btnSearch;

    /**
     * Selection state of the three parcel-type icons; selectParcel toggles it, and each
     * onCreateView resets it to false.
     */
    private boolean enabledLuggage;
    private boolean enabledBoxes;
    private boolean enabledLetters;

    /**
     * Tags passed to getLocationFromAddresses to choose which field to geocode and which flag and
     * coordinates to fill.
     */
    private static final int TO = 1;
    private static final int FROM = 0;
    /**
     * Set once that side's coordinates are final, either geocoded or cleared because its field was
     * empty; a geocode callback opens the results only when both flags are true.
     */
    private boolean toDone = false;
    private boolean fromDone = false;

    /**
     * Geocoded coordinates, where null means that side has no address; showSearchResults adds a
     * side to the search only when both of its values are set.
     */
    private Double to_lng;
    private Double to_lat;
    private Double from_lng;
    private Double from_lat;


    /**
     * Current-location coordinates last sent in a search; showSearchResults sets them only when no
     * address coordinates exist.
     */
    private Double lng;
    private Double lat;

    public Double getLng() {
        return lng;
    }
    public void setLng(Double lng) {
        this.lng = lng;
    }
    public Double getLat() {
        return lat;
    }
    public void setLat(Double lat) {
        this.lat = lat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_orders_search_criteria, container, false);
        ButterKnife.inject(this, rootView);

        enabledLuggage = false;
        enabledBoxes = false;
        enabledLetters = false;

        ((OrdersActivity)activity).setScreenTitle(R.string.search_parcels);

        // set font
        etFrom.setTypeface(app.getRobotoRegular());
        etTo.setTypeface(app.getRobotoRegular());
        etPrice.setTypeface(app.getRobotoRegular());
        btnSearch.setTypeface(app.getRobotoBold());

        return rootView;
    }

    @OnClick(R.id.btnSearch)
    public void search() {

        activity.hideKeyboard();

        // With both fields empty, the coordinates from an earlier search are cleared so that
        // showSearchResults falls back to the current location.
        if (etTo.getText().toString().length() == 0 && etFrom.getText().toString().length() == 0) {

            this.to_lng  = null;
            this.to_lat = null;
            this.from_lng  = null;
            this.from_lat = null;

            showSearchResults();

        } else {
            activity.showLoadingDialog();
            // The flags are reset before either lookup starts, so a finished earlier search cannot
            // count as done.
            toDone = false;
            fromDone = false;
            getLocationFromAddresses(FROM);
            getLocationFromAddresses(TO);
        }
    }

    private void getLocationFromAddresses(final int toOrFrom) {
        String address;

        if (toOrFrom == FROM) {
            address = etFrom.getText().toString();
        } else {
            address = etTo.getText().toString();
        }

        // An empty field sends no request: its side is marked done and its coordinates are
        // cleared.
        if (toOrFrom == TO && etTo.getText().toString().isEmpty()) {
            toDone = true;
            to_lng = null;
            to_lat = null;
        } else if (toOrFrom == FROM && etFrom.getText().toString().isEmpty()) {
            fromDone = true;
            from_lng = null;
            from_lat = null;
        } else {

            // The callback checks the other side's flag after filling its own, so the second of
            // two successful lookups is the one that opens the results.
            GoogleMapsService service = new GoogleMapsService(new IAsyncCallback<String>() {

                @Override
                public void handlePreExecute() {
                }

                @Override
                public void handlePostExecute(String result) {

                    try {

                        if (result != null) {

                            Gson gson = new Gson();
                            ResultWrapper resultWrapper = gson.fromJson(result, ResultWrapper.class);

                            // Zero results, which an error status also brings, end the search with
                            // the not-found message, as a null result does.
                            if (resultWrapper.getResults().size() > 0) {
                                AddressItem firstResult;

                                // Only the first geocoding match is used; for example, an address
                                // matching two places takes the coordinates of the first one.
                                firstResult = resultWrapper.getResults().get(0);

                                if (toOrFrom == TO) {
                                    toDone = true;
                                    to_lat = firstResult.getGeometry().getLocation().getLat();
                                    to_lng = firstResult.getGeometry().getLocation().getLng();

                                    if (fromDone) {
                                        showSearchResults();
                                    }

                                } else {
                                    fromDone = true;
                                    from_lat = firstResult.getGeometry().getLocation().getLat();
                                    from_lng = firstResult.getGeometry().getLocation().getLng();

                                    if (toDone) {
                                        showSearchResults();
                                    }
                                }
                            } else {
                                activity.hideLoadingDialog();
                                showShortMessage(R.string.err_location_not_found);
                            }

                        } else {

                            activity.hideLoadingDialog();
                            showShortMessage(R.string.err_location_not_found);
                        }

                    } catch (Exception e) {

                        // Bad JSON or a match without geometry lands here. As in the other failure
                        // branches, this side's done flag stays false, so the other lookup
                        // finishing later does not open the results.
                        activity.hideLoadingDialog();
                        showShortMessage(R.string.err_location_not_found);
                    }
                }
            }, address);

            service.execute("https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&address=");
        }
    }

    private void showSearchResults() {

        // The dialog is hidden first, so it is already gone when a bad price stops the search
        // below.
        activity.hideLoadingDialog();

        SearchWrapper searchWrapper = new SearchWrapper();
        searchWrapper.setLetters(enabledLetters);
        searchWrapper.setBoxes(enabledBoxes);
        searchWrapper.setLuggage(enabledLuggage);

        // An empty price field leaves the minimum price unset, while "12.5" is sent as 12.5.
        if (!etPrice.getText().toString().isEmpty()) {
            // A text that is not a number, for example "12,5", is refused with a message.
            try {
                searchWrapper.setMin_price(Double.parseDouble(etPrice.getText().toString()));
            } catch (NumberFormatException e) {
                showShortMessage(R.string.redeem_must_be_number);
                return;
            }
        }

        // no addresses given: search around the user's current location
        if (from_lat == null && from_lng == null && to_lat == null && to_lng == null && app.getUserCurrentLocation() != null) {
            // If no current location is known either, the search is sent with no coordinates at
            // all.
            lat = app.getUserCurrentLocation().getLatitude();
            lng = app.getUserCurrentLocation().getLongitude();
            searchWrapper.setLat(lat);
            searchWrapper.setLng(lng);
        }

        // A side is included only when both of its values are present; the callbacks and search
        // set or clear each pair together.
        if(from_lat!=null && from_lng!=null ){
            searchWrapper.setFrom_lat(from_lat);
            searchWrapper.setFrom_lng(from_lng);
        }
        if(to_lat!=null && to_lng!=null ) {
            searchWrapper.setTo_lat(to_lat);
            searchWrapper.setTo_lng(to_lng);
        }

        Bundle args = new Bundle();
        args.putParcelable("searchWrapper", searchWrapper);

        OrdersSearchListFragment fragment = new OrdersSearchListFragment();
        fragment.setArguments(args);

        // Goes through the host OrdersSearchFragment registered on the application, which places
        // the list in its own placeholder.
        app.getOrdersSearchFragment().startFragment(fragment, "tagOrdersSearchList");

    }

    @OnClick({R.id.imgLetter, R.id.imgBox, R.id.imgLuggage})
    public void selectParcel(View view) {

        // Each branch sets the icon for the new state before flipping the flag: an enabled icon
        // gets its plain drawable and becomes disabled, and the reverse.
        switch (view.getId()) {
            case R.id.imgLetter:
                if (enabledLetters) {
                    imgLetter.setImageResource(R.drawable.icn_mail);
                } else {
                    imgLetter.setImageResource(R.drawable.icn_mail_active);
                }

                enabledLetters = !enabledLetters;
                break;
            case R.id.imgBox:
                if (enabledBoxes) {
                    imgBox.setImageResource(R.drawable.icn_box);
                } else {
                    imgBox.setImageResource(R.drawable.icn_box_active);
                }

                enabledBoxes = !enabledBoxes;
                break;
            case R.id.imgLuggage:
                if (enabledLuggage) {
                    imgLuggage.setImageResource(R.drawable.icn_lugage);
                } else {
                    imgLuggage.setImageResource(R.drawable.icn_lugage_active);
                }

                enabledLuggage = !enabledLuggage;
                break;
        }
    }
}
