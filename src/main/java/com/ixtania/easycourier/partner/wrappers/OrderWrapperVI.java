/*
 * Models a server reply about delivery orders. The outer object holds an error list, a status
 * string, a token, a list of orders and a Body list, each stored and returned by plain setters and
 * getters with no checks. OrdersEntity is the core record; it and its nested address, courier,
 * vehicle, customer and image types implement Parcelable, so each writeToParcel must write fields
 * in exactly the order its Parcel constructor reads them back. getLocalizedPayment_type and
 * getLocalizeStatus map raw codes to string resources through the static EasyCourier.context, and
 * fall back to the raw text when that context is null. Equality of orders rests on id alone.
 */
package com.ixtania.easycourier.partner.wrappers;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ixtania.easycourier.partner.EasyCourier;
import com.ixtania.easycourier.partner.R;
import com.ixtania.easycourier.partner.models.response.Item;
import com.ixtania.easycourier.partner.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Top-level reply holder with no constructor of its own. Every field starts as null and stays null
 * until its setter runs, so callers must null-check each getter's result.
 */
public class OrderWrapperVI {
    /**
     * Inside this class the name Error means the nested Error class declared at the bottom, not
     * java.lang.Error, because the nested name shadows the java.lang one. The field is
     * package-private, so code in the same package can assign it without the setters.
     */
    List<Error> error;

    /**
     * Package-private like error. Nothing here checks or normalises the value.
     */
    String status;
    private TokenEntity token;
    /**
     * Declared as List, but the only setter that fills it takes an ArrayList, so any list stored
     * through setOrders is an ArrayList.
     */
    private List<OrdersEntity> orders;
    /**
     * The capitalised name is kept as it stands. Its entries carry the same three fields as
     * ImagesEntity but are a separate, non-parcelable type.
     */
    private List<BodyEntity> Body;

    /**
     * Returns the stored list reference itself, so a caller that changes the list changes this
     * object's state too.
     */
    public List<Error> getError() {
        return error;
    }

    public void setError(List<Error> error) {
        this.error = error;
    }

    /**
     * Assigns the same field as setError, so calling either one replaces whatever the other
     * stored.
     */
    public void setErrors(List<Error> error) {
        this.error = error;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setToken(TokenEntity token) {
        this.token = token;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through getOrders.
     */
    public void setOrders(ArrayList<OrdersEntity> orders) {
        this.orders = orders;
    }

    public TokenEntity getToken() {
        return token;
    }

    /**
     * May return null when no orders were set. The returned reference is the stored one, not a
     * copy.
     */
    public List<OrdersEntity> getOrders() {
        return orders;
    }

    public void setBody(List<BodyEntity> Body) {
        this.Body = Body;
    }

    public List<BodyEntity> getBody() {
        return Body;
    }

    /**
     * One delivery order. Being Parcelable lets it travel between Android components through
     * CREATOR. Its equals and hashCode use only id, so two instances with the same id count as the
     * same order in sets, maps and list lookups, whatever their other fields hold.
     */
    public static class OrdersEntity implements Parcelable {

        /**
         * Line items of the order. The field is set and read only through setItems and getItems.
         */
        private ArrayList<Item> items;

        private String group_id;
        /**
         * Read by getStart_atAsString, which passes it to the date helper in Utils for formatting.
         */
        private Date start_at;
        private String start_type;
        private String formatted_gst_fee;
        private String sender_name;
        private String sender_phone;

        /**
         * Pictures attached to the order. The list is carried through the parcel as a typed list
         * of ImagesEntity.
         */
        private List<ImagesEntity> images;

        /**
         * Identity key. equals calls id.equals on this instance, so id must be non-null before an
         * order is compared, while hashCode copes with a null id by returning 0.
         */
        private String id;
        /**
         * letters, boxes and luggage are plain int counts that default to 0 when never set, and
         * each is parcelled with writeInt.
         */
        private int letters;
        private int boxes;
        private int luggage;
        private String payment_type;
        private String description;
        /**
         * Kept as a long and parcelled with writeLong. The other time-like fields here are
         * Strings, and nothing in this class converts between the two forms.
         */
        private long expiration_date;
        private String delivered_at;
        /**
         * Raw status code. isStatusEqual lowercases it before comparing, and getLocalizeStatus
         * matches it against lowercase codes that use underscores, such as picked_up.
         */
        private String status;
        private String picked_up_at;
        /**
         * Start and end of the preferred pickup window, stored as ints and parcelled with
         * writeInt. Nothing in this class checks that start is not after end.
         */
        private int preferred_pickup_time_start;
        private int preferred_pickup_time_end;
        private String delivery_speed;
        private String rated;

        private String order_type;

        private double total_distance;
        /**
         * Parcelled as a single byte: 1 for true and 0 for false.
         */
        private boolean insured;
        /**
         * Every formatted_* field holds text that is already formatted. This class does no
         * arithmetic or formatting on money values of its own.
         */
        private String formatted_price;
        /**
         * from, to, customer and courier are nested Parcelable objects. Any of them may be null,
         * and they are written and read with writeParcelable and readParcelable.
         */
        private FromEntity from;
        private ToEntity to;
        private String code;
        private String tracking_url;
        private String receiver_name;
        private String receiver_phone;
        private CustomerEntity customer;
        private CourierEntity courier;

        private String payout_status;
        private String payment_status;

        private String formatted_payment_price;
        private String formatted_promo_sale;
        private String formatted_courier_earnings;
        private String formatted_our_fee;
        private String formatted_summary;

        // Constants.
        public static final String SINGLE = "single";

        private String promo_type;

        public String getPromo_type() {
            return promo_type;
        }

        public void setPromo_type(String promo_type) {
            this.promo_type = promo_type;
        }

            public void setStart_type(String start_type) {
            this.start_type = start_type;
        }

        public void setStart_at(Date start_at) {
            this.start_at = start_at;
        }

        public double getTotal_distance() {
            return total_distance;
        }

        public void setTotal_distance(double total_distance) {
            this.total_distance = total_distance;
        }


        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }



        /**
         * Lowercases the stored status and compares it to the argument exactly as given, so the
         * argument must already be lowercase. For example, with status "Active",
         * isStatusEqual("active") is true and isStatusEqual("Active") is false. status must be
         * non-null, because toLowerCase is called on it. The no-argument toLowerCase uses the
         * device's default locale.
         */
        public boolean isStatusEqual (String status) {
            return this.status.toLowerCase().equals(status);
        }

        /**
         * Two orders are equal when the other object is an OrdersEntity whose id equals this
         * one's, so an order with id "a1" matches any other order with id "a1" whatever its status
         * or items. A null argument gives false through instanceof, but a null id on this instance
         * throws NullPointerException.
         */
        public boolean equals (Object o) {
            return o instanceof OrdersEntity && this.id.equals(((OrdersEntity) o).id);
        }

        /**
         * Keeps hashCode consistent with equals by hashing only id, with a null id mapping to 0.
         */
        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLetters(int letters) {
            this.letters = letters;
        }

        public void setBoxes(int boxes) {
            this.boxes = boxes;
        }

        public void setLuggage(int luggage) {
            this.luggage = luggage;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public void setDescription(String description) {
            this.description = description;
        }


        public void setExpiration_date(long expiration_date) {
            this.expiration_date = expiration_date;
        }

        public void setDelivered_at(String delivered_at) {
            this.delivered_at = delivered_at;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPicked_up_at(String picked_up_at) {
            this.picked_up_at = picked_up_at;
        }

        public void setPreferred_pickup_time_start(int preferred_pickup_time_start) {
            this.preferred_pickup_time_start = preferred_pickup_time_start;
        }

        public void setPreferred_pickup_time_end(int preferred_pickup_time_end) {
            this.preferred_pickup_time_end = preferred_pickup_time_end;
        }

        public void setDelivery_speed(String delivery_speed) {
            this.delivery_speed = delivery_speed;
        }

        public void setRated(String rated) {
            this.rated = rated;
        }

        public void setInsured(boolean insured) {
            this.insured = insured;
        }

        public void setFormatted_price(String formatted_price) {
            this.formatted_price = formatted_price;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setFrom(FromEntity from) {
            this.from = from;
        }

        public void setTo(ToEntity to) {
            this.to = to;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setTracking_url(String tracking_url) {
            this.tracking_url = tracking_url;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public void setReceiver_phone(String receiver_phone) {
            this.receiver_phone = receiver_phone;
        }

        public void setCustomer(CustomerEntity customer) {
            this.customer = customer;
        }

        public String getId() {
            return id;
        }

        public int getLetters() {
            return letters;
        }

        public int getBoxes() {
            return boxes;
        }

        public int getLuggage() {
            return luggage;
        }

        public String getPayment_type() {
            return payment_type;
        }

        /**
         * Turns the raw payment type into display text. An empty or null value gives "". A missing
         * app context gives the raw value. The codes cash, braintree and molpay give their string
         * resource in upper case, and any other code gives the raw value unchanged.
         */
        public String getLocalizedPayment_type() {
            String localizedType;
            // TextUtils.isEmpty is true for both null and "", so both cases return an empty
            // string.
            if (TextUtils.isEmpty(payment_type)){
                Log.e("OrderWrapperVI","empty status");
                localizedType = "";
            } else if (EasyCourier.context == null){
                Log.e("OrderWrapperVI", "empty context");
                localizedType = payment_type;
            } else {
                Context context = EasyCourier.context;
                // A switch on a String is case-sensitive, so "Cash" misses the "cash" case and
                // falls to the default branch.
                switch (payment_type){
                    case "cash":
                        // Each known code is upper-cased after lookup using the default locale.
                        // Because the default branch skips this step, unknown codes keep their
                        // original case.
                        localizedType = context.getString(R.string.payment_type_cash).toUpperCase();
                        break;
                    case "braintree":
                        localizedType = context.getString(R.string.payment_type_braintree).toUpperCase();
                        break;
                    case "molpay":
                        localizedType = context.getString(R.string.payment_type_molpay).toUpperCase();
                        break;
                    // An unrecognised code, for example "card", comes back exactly as stored, with
                    // no upper-casing.
                    default:
                        localizedType = payment_type;
                }
            }
            return localizedType;
        }

        public String getDescription() {
            return description;
        }

        public long getExpiration_date() {
            return expiration_date;
        }

        public String getDelivered_at() {
            return delivered_at;
        }

        public String getStatus() {
            return status;
        }

        public String getPicked_up_at() {
            return picked_up_at;
        }

        public int getPreferred_pickup_time_start() {
            return preferred_pickup_time_start;
        }

        public int getPreferred_pickup_time_end() {
            return preferred_pickup_time_end;
        }

        public String getDelivery_speed() {
            return delivery_speed;
        }

        public String getRated() {
            return rated;
        }

        public boolean isInsured() {
            return insured;
        }

        public String getFormatted_price() {
            return formatted_price;
        }

        public String getGroup_id() {
            return group_id;
        }

        public FromEntity getFrom() {
            return from;
        }

        public ToEntity getTo() {
            return to;
        }

        public String getCode() {
            return code;
        }

        public String getTracking_url() {
            return tracking_url;
        }

        public String getReceiver_name() {
            return receiver_name;
        }

        public String getReceiver_phone() {
            return receiver_phone;
        }

        public CustomerEntity getCustomer() {
            return customer;
        }


        public void setCourier(CourierEntity courier) {
            this.courier = courier;
        }

        public CourierEntity getCourier() {
            return courier;
        }

        public String getPayout_status() {
            return payout_status;
        }

        public void setPayout_status(String payout_status) {
            this.payout_status = payout_status;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }

        public String getFormatted_payment_price() {
            return formatted_payment_price;
        }

        public void setFormatted_payment_price(String formatted_payment_price) {
            this.formatted_payment_price = formatted_payment_price;
        }

        public String getFormatted_promo_sale() {
            return formatted_promo_sale;
        }

        public void setFormatted_promo_sale(String formatted_promo_sale) {
            this.formatted_promo_sale = formatted_promo_sale;
        }

        public String getFormatted_courier_earnings() {
            return formatted_courier_earnings;
        }

        public void setFormatted_courier_earnings(String formatted_courier_earnings) {
            this.formatted_courier_earnings = formatted_courier_earnings;
        }

        public String getFormatted_our_fee() {
            return formatted_our_fee;
        }

        public void setFormatted_our_fee(String formatted_our_fee) {
            this.formatted_our_fee = formatted_our_fee;
        }

        public String getFormatted_summary() {
            return formatted_summary;
        }

        public void setFormatted_summary(String formatted_summary) {
            this.formatted_summary = formatted_summary;
        }

        /**
         * Produces display text for status. An empty or null status gives "". Without a context
         * the code is returned with underscores turned into spaces, and with a context the eight
         * known codes map to their string resources. Any other code also gets underscores turned
         * into spaces.
         */
        public String getLocalizeStatus() {
            // This local variable shadows the status field, so the method reads the field through
            // this.status throughout.
            String status;
            if (TextUtils.isEmpty(this.status)){
                Log.e("OrderWrapperVI","empty status");
                status = "";
            } else if (EasyCourier.context == null){
                Log.e("OrderWrapperVI", "empty context");
                // Without a context, "picked_up" becomes "picked up". replace swaps every
                // underscore, not just the first.
                status = this.status.replace("_", " ");
            } else {
                Context context = EasyCourier.context;
                // Cases match the lowercase codes exactly. A stored "Delivered" misses the
                // "delivered" case and takes the default branch, which gives "Delivered".
                switch (this.status){
                    case "pending":
                        status = context.getString(R.string.status_pending);
                        break;
                    case "active":
                        status = context.getString(R.string.status_active);
                        break;
                    case "picked_up":
                        status = context.getString(R.string.status_picked_up);
                        break;
                    case "delivered":
                        status = context.getString(R.string.status_delivered);
                        break;
                    case "canceled":
                        status = context.getString(R.string.status_canceled);
                        break;
                    case "expired":
                        status = context.getString(R.string.status_expired);
                        break;
                    case "reserved":
                        status = context.getString(R.string.status_reserved);
                        break;
                    case "completed":
                        status = context.getString(R.string.status_completed);
                        break;
                    default:
                        // Unknown codes are still made readable: a stored "on_hold" would come
                        // back as "on hold".
                        status = this.status.replace("_", " ");
                }
            }
            return status;
        }

        public ArrayList<Item> getItems() {
            return items;
        }

        public void setItems(ArrayList<Item> items) {
            this.items = items;
        }

        public Date getStart_at() {
            return start_at;
        }

        /**
         * The SDK check uses a strict greater-than, so API level 17 itself takes the "kk" pattern
         * and only 18 and later use "HH". Both branches pass the same start_at to the same Utils
         * helper, and only the pattern string differs.
         */
        public String getStart_atAsString() {
            // Older platforms use the "kk" hour pattern instead of "HH".
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 ? Utils.getDateFromUTCTimestamp(start_at, "HH:mm dd/MM/yyyy") : Utils.getDateFromUTCTimestamp(start_at, "kk:mm dd/MM/yyyy");
        }

        public String getStart_type() {
            return start_type;
        }

        public String getFormatted_gst_fee() {
            return formatted_gst_fee;
        }

        public void setFormatted_gst_fee(String formatted_gst_fee) {
            this.formatted_gst_fee = formatted_gst_fee;
        }

        public String getSender_name() {
            return sender_name;
        }

        public void setSender_name(String sender_name) {
            this.sender_name = sender_name;
        }

        public String getSender_phone() {
            return sender_phone;
        }

        public void setSender_phone(String sender_phone) {
            this.sender_phone = sender_phone;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * No-argument constructor that leaves every field at its default (null, 0 or false), to be
         * filled afterwards through the setters.
         */
        public OrdersEntity() {
        }

        /**
         * Destination address of an order: country, state, city, route parts, number, coordinates
         * and a full address line.
         */
        public static class ToEntity implements Parcelable {

            private String id;
            private String country;
            private String country_code;
            private String state;
            private String city;
            private String route;
            private String route2;
            private String number;
            /**
             * Coordinates are doubles that default to 0.0 when never set. They are parcelled with
             * writeDouble, between the eight leading strings and the full address.
             */
            private double latitude;
            private double longitude;
            private String full_address;

            /**
             * Kept with its own getter and setter. It is not part of the sequence that
             * writeToParcel writes and the Parcel constructor reads.
             */
            private String address_note;

            public void setId(String id) {
                this.id = id;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setRoute(String route) {
                this.route = route;
            }

            public void setRoute2(String route2) {
                this.route2 = route2;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setFull_address(String full_address) {
                this.full_address = full_address;
            }

            public String getId() {
                return id;
            }

            public String getCountry() {
                return country;
            }

            public String getCountry_code() {
                return country_code;
            }

            public String getState() {
                return state;
            }

            public String getCity() {
                return city;
            }

            public String getRoute() {
                return route;
            }

            public String getRoute2() {
                return route2;
            }

            public String getNumber() {
                return number;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getFull_address() {
                return full_address;
            }

            /**
             * Returns 0 because none of the written values is a file descriptor.
             */
            @Override public int describeContents() {
                return 0;
            }

            /**
             * Writes eight strings, then latitude and longitude, then full_address. The Parcel
             * constructor below must read in that same order, or every later value lands in the
             * wrong field.
             */
            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.country);
                dest.writeString(this.country_code);
                dest.writeString(this.state);
                dest.writeString(this.city);
                dest.writeString(this.route);
                dest.writeString(this.route2);
                dest.writeString(this.number);
                dest.writeDouble(this.latitude);
                dest.writeDouble(this.longitude);
                dest.writeString(this.full_address);
            }

            public ToEntity() {
            }

            /**
             * Reads back in the exact order writeToParcel wrote: id through number as strings, the
             * two doubles, then full_address.
             */
            protected ToEntity(Parcel in) {
                this.id = in.readString();
                this.country = in.readString();
                this.country_code = in.readString();
                this.state = in.readString();
                this.city = in.readString();
                this.route = in.readString();
                this.route2 = in.readString();
                this.number = in.readString();
                this.latitude = in.readDouble();
                this.longitude = in.readDouble();
                this.full_address = in.readString();
            }


            public String getAddress_note() {
                return address_note;
            }

            public void setAddress_note(String address_note) {
                this.address_note = address_note;
            }

            /**
             * Required by the Parcelable contract. readParcelable finds this static field on
             * ToEntity and calls createFromParcel to rebuild an instance.
             */
            public static final Parcelable.Creator<ToEntity> CREATOR = new Parcelable.Creator<ToEntity>() {
                public ToEntity createFromParcel(Parcel source) {
                    return new ToEntity(source);
                }

                public ToEntity[] newArray(int size) {
                    return new ToEntity[size];
                }
            };
        }

        /**
         * Pickup address of an order. It is a smaller layout than ToEntity: id, country code,
         * coordinates, full address and note.
         */
        public static class FromEntity implements Parcelable {

            private String id;
            private String country_code;
            private double latitude;
            private double longitude;
            private String full_address;
            private String address_note;

            public void setId(String id) {
                this.id = id;
            }

            public void setCountry_code(String country_code) {
                this.country_code = country_code;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setFull_address(String full_address) {
                this.full_address = full_address;
            }

            public String getId() {
                return id;
            }

            public String getCountry_code() {
                return country_code;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getFull_address() {
                return full_address;
            }

            @Override public int describeContents() {
                return 0;
            }

            /**
             * Writes two strings, two doubles, then full_address and address_note. The Parcel
             * constructor reads the same six values back in this sequence.
             */
            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.country_code);
                dest.writeDouble(this.latitude);
                dest.writeDouble(this.longitude);
                dest.writeString(this.full_address);
                dest.writeString(this.address_note);
            }

            public FromEntity() {
            }

            /**
             * Mirrors writeToParcel field for field, including address_note as the last value.
             */
            protected FromEntity(Parcel in) {
                this.id = in.readString();
                this.country_code = in.readString();
                this.latitude = in.readDouble();
                this.longitude = in.readDouble();
                this.full_address = in.readString();
                this.address_note = in.readString();
            }

            /**
             * Used by OrdersEntity's readParcelable call on from to rebuild the pickup address.
             */
            public static final Parcelable.Creator<FromEntity> CREATOR = new Parcelable.Creator<FromEntity>() {
                public FromEntity createFromParcel(Parcel source) {
                    return new FromEntity(source);
                }

                public FromEntity[] newArray(int size) {
                    return new FromEntity[size];
                }
            };


            public String getAddress_note() {
                return address_note;
            }

            public void setAddress_note(String address_note) {
                this.address_note = address_note;
            }
        }

        /**
         * Courier assigned to an order, with contact and rating data, an optional profile picture,
         * an optional vehicle and a list of verification steps.
         */
        public static class CourierEntity implements Parcelable {

            private String id;
            private String first_name;
            private String last_name;
            private String email;
            private String status;
            /**
             * rating and number_of_ratings are whole numbers and are parcelled as ints.
             */
            private int rating;
            private int number_of_ratings;
            private String country_calling_code;
            private String national_number;
            private boolean verified_phone;
            private String phone_number;
            private String birthday;
            /**
             * Reuses the order's ImagesEntity type, so a profile picture parcels the same way as
             * an order image.
             */
            private ImagesEntity profile_picture;
            private VehicleEntity vehicle;
            /**
             * Parcelled with writeList instead of as a typed list, which is why VerificationEntity
             * can be Serializable rather than Parcelable.
             */
            private List<VerificationEntity> verification;

            public ImagesEntity getProfile_picture() {
                return profile_picture;
            }

            public void setProfile_picture(ImagesEntity profile_picture) {
                this.profile_picture = profile_picture;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public void setLast_name(String last_name) {
                this.last_name = last_name;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setRating(int rating) {
                this.rating = rating;
            }

            public void setNumber_of_ratings(int number_of_ratings) {
                this.number_of_ratings = number_of_ratings;
            }

            public void setCountry_calling_code(String country_calling_code) {
                this.country_calling_code = country_calling_code;
            }

            public void setNational_number(String national_number) {
                this.national_number = national_number;
            }

            public void setVerified_phone(boolean verified_phone) {
                this.verified_phone = verified_phone;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setVehicle(VehicleEntity vehicle) {
                this.vehicle = vehicle;
            }

            public void setVerification(List<VerificationEntity> verification) {
                this.verification = verification;
            }

            public String getId() {
                return id;
            }

            public String getFirst_name() {
                return first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public String getEmail() {
                return email;
            }

            public String getStatus() {
                return status;
            }

            public int getRating() {
                return rating;
            }

            public int getNumber_of_ratings() {
                return number_of_ratings;
            }

            public String getCountry_calling_code() {
                return country_calling_code;
            }

            public String getNational_number() {
                return national_number;
            }

            public boolean isVerified_phone() {
                return verified_phone;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getBirthday() {
                return birthday;
            }

            public VehicleEntity getVehicle() {
                return vehicle;
            }

            public List<VerificationEntity> getVerification() {
                return verification;
            }

            @Override public int describeContents() {
                return 0;
            }

            /**
             * Writes five strings, two ints, two strings, the verified_phone byte, two strings,
             * two nested parcelables and the verification list. The constructor below must consume
             * the same sequence.
             */
            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.first_name);
                dest.writeString(this.last_name);
                dest.writeString(this.email);
                dest.writeString(this.status);
                dest.writeInt(this.rating);
                dest.writeInt(this.number_of_ratings);
                dest.writeString(this.country_calling_code);
                dest.writeString(this.national_number);
                // A boolean is stored as one byte: true becomes 1 and false becomes 0, and reading
                // treats any non-zero byte as true.
                dest.writeByte(this.verified_phone ? (byte) 1 : (byte) 0);
                dest.writeString(this.phone_number);
                dest.writeString(this.birthday);
                // profile_picture is written with flags 0, while vehicle passes the caller's flags
                // through. Either one may be null, which writeParcelable encodes so readParcelable
                // returns null.
                dest.writeParcelable(this.profile_picture, 0);
                dest.writeParcelable(this.vehicle, flags);
                // writeList writes each element through Parcel's generic value writer, which
                // stores a VerificationEntity through Java serialization.
                dest.writeList(this.verification);
            }

            public CourierEntity() {
            }

            /**
             * Reads back in writeToParcel's order. Reordering either side shifts every later value
             * into the wrong field.
             */
            protected CourierEntity(Parcel in) {
                this.id = in.readString();
                this.first_name = in.readString();
                this.last_name = in.readString();
                this.email = in.readString();
                this.status = in.readString();
                this.rating = in.readInt();
                this.number_of_ratings = in.readInt();
                this.country_calling_code = in.readString();
                this.national_number = in.readString();
                this.verified_phone = in.readByte() != 0;
                this.phone_number = in.readString();
                this.birthday = in.readString();
                // readParcelable needs a class loader that can resolve the concrete class recorded
                // in the parcel, so each nested type passes its own.
                this.profile_picture = in.readParcelable(ImagesEntity.class.getClassLoader());
                this.vehicle = in.readParcelable(VehicleEntity.class.getClassLoader());
                // A fresh list is created before readList fills it, so verification is never null
                // on an unparcelled courier, even though a null list may have been written.
                this.verification = new ArrayList<VerificationEntity>();
                in.readList(this.verification, VerificationEntity.class.getClassLoader());
            }

            /**
             * Called when an OrdersEntity reads its courier back with readParcelable.
             */
            public static final Parcelable.Creator<CourierEntity> CREATOR = new Parcelable.Creator<CourierEntity>() {
                public CourierEntity createFromParcel(Parcel source) {
                    return new CourierEntity(source);
                }

                public CourierEntity[] newArray(int size) {
                    return new CourierEntity[size];
                }
            };

            /**
             * Courier's vehicle, described by four strings and parcelled in the order id, color,
             * license_plates, type.
             */
            public static class VehicleEntity implements Parcelable {

                private String id;
                private String color;
                private String license_plates;
                private String type;

                public void setId(String id) {
                    this.id = id;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public void setLicense_plates(String license_plates) {
                    this.license_plates = license_plates;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getId() {
                    return id;
                }

                public String getColor() {
                    return color;
                }

                public String getLicense_plates() {
                    return license_plates;
                }

                public String getType() {
                    return type;
                }

                @Override public int describeContents() {
                    return 0;
                }

                /**
                 * The write order here must match the four reads in the Parcel constructor.
                 */
                @Override public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.color);
                    dest.writeString(this.license_plates);
                    dest.writeString(this.type);
                }

                public VehicleEntity() {
                }

                /**
                 * Reads the four strings in the same order writeToParcel wrote them.
                 */
                protected VehicleEntity(Parcel in) {
                    this.id = in.readString();
                    this.color = in.readString();
                    this.license_plates = in.readString();
                    this.type = in.readString();
                }

                /**
                 * Used by CourierEntity's readParcelable call to rebuild the vehicle.
                 */
                public static final Parcelable.Creator<VehicleEntity> CREATOR = new Parcelable.Creator<VehicleEntity>() {
                    public VehicleEntity createFromParcel(Parcel source) {
                        return new VehicleEntity(source);
                    }

                    public VehicleEntity[] newArray(int size) {
                        return new VehicleEntity[size];
                    }
                };
            }

            /**
             * Serializable, so it can travel inside the parcelled verification list of a
             * CourierEntity.
             */
            public static class VerificationEntity implements Serializable {
                /**
                 * These three fields are what Java serialization carries when the verification
                 * list is parcelled. A step has a name and flags for whether it is required and
                 * whether it is verified.
                 */
                private String name;
                private boolean required;
                private boolean verified;

                public void setName(String name) {
                    this.name = name;
                }

                public void setRequired(boolean required) {
                    this.required = required;
                }

                public void setVerified(boolean verified) {
                    this.verified = verified;
                }

                public String getName() {
                    return name;
                }

                public boolean isRequired() {
                    return required;
                }

                public boolean isVerified() {
                    return verified;
                }
            }
        }

        /**
         * Customer who placed the order. Its first twelve fields match CourierEntity's in name and
         * parcel order, followed by full_name, and it holds no nested objects.
         */
        public static class CustomerEntity implements Parcelable {

            private String id;
            private String first_name;
            private String last_name;
            private String email;
            private String status;
            private int rating;
            private int number_of_ratings;
            private String country_calling_code;
            private String national_number;
            private boolean verified_phone;
            private String phone_number;
            private String birthday;

            /**
             * Parcelled last, after birthday, on both the write and the read side.
             */
            private String full_name;

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public void setLast_name(String last_name) {
                this.last_name = last_name;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setRating(int rating) {
                this.rating = rating;
            }

            public void setNumber_of_ratings(int number_of_ratings) {
                this.number_of_ratings = number_of_ratings;
            }

            public void setCountry_calling_code(String country_calling_code) {
                this.country_calling_code = country_calling_code;
            }

            public void setNational_number(String national_number) {
                this.national_number = national_number;
            }

            public void setVerified_phone(boolean verified_phone) {
                this.verified_phone = verified_phone;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getId() {
                return id;
            }

            public String getFirst_name() {
                return first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public String getEmail() {
                return email;
            }

            public String getStatus() {
                return status;
            }

            public int getRating() {
                return rating;
            }

            public int getNumber_of_ratings() {
                return number_of_ratings;
            }

            public String getCountry_calling_code() {
                return country_calling_code;
            }

            public String getNational_number() {
                return national_number;
            }

            public boolean isVerified_phone() {
                return verified_phone;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getBirthday() {
                return birthday;
            }

            public CustomerEntity() {
            }

            @Override public int describeContents() {
                return 0;
            }

            /**
             * Writes the twelve fields shared with CourierEntity in the same sequence, then
             * full_name. The constructor below reads the same thirteen values.
             */
            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.first_name);
                dest.writeString(this.last_name);
                dest.writeString(this.email);
                dest.writeString(this.status);
                dest.writeInt(this.rating);
                dest.writeInt(this.number_of_ratings);
                dest.writeString(this.country_calling_code);
                dest.writeString(this.national_number);
                // Same one-byte encoding as the courier: true is 1 and false is 0.
                dest.writeByte(this.verified_phone ? (byte) 1 : (byte) 0);
                dest.writeString(this.phone_number);
                dest.writeString(this.birthday);
                dest.writeString(this.full_name);
            }

            /**
             * Reads in writeToParcel's order, finishing with full_name.
             */
            protected CustomerEntity(Parcel in) {
                this.id = in.readString();
                this.first_name = in.readString();
                this.last_name = in.readString();
                this.email = in.readString();
                this.status = in.readString();
                this.rating = in.readInt();
                this.number_of_ratings = in.readInt();
                this.country_calling_code = in.readString();
                this.national_number = in.readString();
                this.verified_phone = in.readByte() != 0;
                this.phone_number = in.readString();
                this.birthday = in.readString();
                this.full_name = in.readString();
            }

            /**
             * Called when an OrdersEntity reads its customer back with readParcelable.
             */
            public static final Parcelable.Creator<CustomerEntity> CREATOR = new Parcelable.Creator<CustomerEntity>() {
                public CustomerEntity createFromParcel(Parcel source) {
                    return new CustomerEntity(source);
                }

                public CustomerEntity[] newArray(int size) {
                    return new CustomerEntity[size];
                }
            };
        }

        /**
         * Returns 0 because the order and its nested objects write no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the parcelled subset of the order in a fixed sequence: id, three ints, two
         * strings, the expiration long, five strings, the insured byte, four strings, from and to,
         * four strings, customer and courier, five formatted strings, then the image list. A field
         * survives a parcel round trip only if it is added at the same position here and in the
         * Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeInt(this.letters);
            dest.writeInt(this.boxes);
            dest.writeInt(this.luggage);
            dest.writeString(this.payment_type);
            dest.writeString(this.description);
            dest.writeLong(this.expiration_date);
            dest.writeString(this.delivered_at);
            dest.writeString(this.status);
            dest.writeString(this.picked_up_at);
            dest.writeInt(this.preferred_pickup_time_start);
            dest.writeInt(this.preferred_pickup_time_end);
            dest.writeString(this.delivery_speed);
            dest.writeString(this.rated);
            // insured true is written as byte 1 and read back as true, because the constructor
            // tests the byte for non-zero.
            dest.writeByte(this.insured ? (byte) 1 : (byte) 0);
            dest.writeString(this.formatted_price);
            dest.writeString(this.group_id);
            dest.writeString(this.payout_status);
            dest.writeString(this.payment_status);
            // Nested objects forward the caller's flags. A null from, to, customer or courier is
            // encoded so the matching readParcelable returns null.
            dest.writeParcelable(this.from, flags);
            dest.writeParcelable(this.to, flags);
            dest.writeString(this.code);
            dest.writeString(this.tracking_url);
            dest.writeString(this.receiver_name);
            dest.writeString(this.receiver_phone);
            dest.writeParcelable(this.customer, flags);
            dest.writeParcelable(this.courier, flags);
            dest.writeString(this.formatted_payment_price);
            dest.writeString(this.formatted_promo_sale);
            dest.writeString(this.formatted_courier_earnings);
            dest.writeString(this.formatted_our_fee);
            dest.writeString(this.formatted_summary);
            // writeTypedList writes a count and then each ImagesEntity's own fields, with no class
            // name per element. A null list is written as a negative count.
            dest.writeTypedList(this.images);
        }

        /**
         * Rebuilds an order by reading values in exactly the order writeToParcel wrote them.
         * Fields outside that sequence keep their defaults (null, 0 or false) in the rebuilt copy.
         */
        protected OrdersEntity(Parcel in) {
            this.id = in.readString();
            this.letters = in.readInt();
            this.boxes = in.readInt();
            this.luggage = in.readInt();
            this.payment_type = in.readString();
            this.description = in.readString();
            this.expiration_date = in.readLong();
            this.delivered_at = in.readString();
            this.status = in.readString();
            this.picked_up_at = in.readString();
            this.preferred_pickup_time_start = in.readInt();
            this.preferred_pickup_time_end = in.readInt();
            this.delivery_speed = in.readString();
            this.rated = in.readString();
            this.insured = in.readByte() != 0;
            this.formatted_price = in.readString();
            this.group_id = in.readString();
            this.payout_status = in.readString();
            this.payment_status = in.readString();
            // Each nested readParcelable gets the class loader of the type it expects, so the
            // class recorded in the parcel can be resolved.
            this.from = in.readParcelable(FromEntity.class.getClassLoader());
            this.to = in.readParcelable(ToEntity.class.getClassLoader());
            this.code = in.readString();
            this.tracking_url = in.readString();
            this.receiver_name = in.readString();
            this.receiver_phone = in.readString();
            this.customer = in.readParcelable(CustomerEntity.class.getClassLoader());
            this.courier = in.readParcelable(CourierEntity.class.getClassLoader());
            this.formatted_payment_price = in.readString();
            this.formatted_promo_sale = in.readString();
            this.formatted_courier_earnings = in.readString();
            this.formatted_our_fee = in.readString();
            this.formatted_summary = in.readString();
            // createTypedArrayList uses ImagesEntity.CREATOR directly because writeTypedList
            // stored no class names. It returns null when a null list was written and an ArrayList
            // otherwise.
            this.images = in.createTypedArrayList(ImagesEntity.CREATOR);
        }

        /**
         * Entry point for rebuilding an order from a Parcel. newArray lets the framework allocate
         * typed arrays of orders.
         */
        public static final Parcelable.Creator<OrdersEntity> CREATOR = new Parcelable.Creator<OrdersEntity>() {
            public OrdersEntity createFromParcel(Parcel source) {
                return new OrdersEntity(source);
            }

            public OrdersEntity[] newArray(int size) {
                return new OrdersEntity[size];
            }
        };

        /**
         * Image reference with an id and two strings, used both for an order's images and for a
         * courier's profile picture.
         */
        public static class ImagesEntity implements Parcelable {

            private String id;
            private String small;
            private String original;

            public void setId(String id) {
                this.id = id;
            }

            public void setSmall(String small) {
                this.small = small;
            }

            public void setOriginal(String original) {
                this.original = original;
            }

            public String getId() {
                return id;
            }

            public String getSmall() {
                return small;
            }

            public String getOriginal() {
                return original;
            }

            @Override public int describeContents() {
                return 0;
            }

            /**
             * Three strings in the order id, small, original, which the Parcel constructor reads
             * back in the same order.
             */
            @Override public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.small);
                dest.writeString(this.original);
            }

            public ImagesEntity() {
            }

            protected ImagesEntity(Parcel in) {
                this.id = in.readString();
                this.small = in.readString();
                this.original = in.readString();
            }

            /**
             * Passed directly to createTypedArrayList when an order's images are read, and found
             * by readParcelable for a courier's profile picture.
             */
            public static final Parcelable.Creator<ImagesEntity> CREATOR = new Parcelable.Creator<ImagesEntity>() {
                public ImagesEntity createFromParcel(Parcel source) {
                    return new ImagesEntity(source);
                }

                public ImagesEntity[] newArray(int size) {
                    return new ImagesEntity[size];
                }
            };
        }
    }

    /**
     * Token data from the reply: token string, refresh token, an int expiry and a token type. It
     * is not Parcelable, so it is never part of an OrdersEntity parcel.
     */
    public static class TokenEntity {

        private String token;
        private String refresh_token;
        /**
         * A plain int with no conversion in this class. Nothing here turns it into a time.
         */
        private int expires_in;
        private String token_type;

        public void setToken(String token) {
            this.token = token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public String getToken() {
            return token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public String getToken_type() {
            return token_type;
        }
    }

    /**
     * Holds the same three string fields as ImagesEntity but is neither Parcelable nor related to
     * it by type.
     */
    public static class BodyEntity {

        private String id;
        private String small;
        private String original;

        public void setId(String id) {
            this.id = id;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public String getId() {
            return id;
        }

        public String getSmall() {
            return small;
        }

        public String getOriginal() {
            return original;
        }
    }


    /**
     * One error entry in the reply: the attribute it concerns and the message texts for it. Within
     * OrderWrapperVI this name hides java.lang.Error.
     */
    public static class Error {
        private String attribute;
        /**
         * May be null when never set. The setter stores the caller's list reference as given,
         * without copying it.
         */
        private List<String> full_messages;

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setFull_messages(List<String> full_messages) {
            this.full_messages = full_messages;

        }

        public String getAttribute() {
            return attribute;
        }

        public List<String> getFull_messages() {
            return full_messages;
        }
    }
}
