/*
 * Plain data holder for a response that carries a list of orders and a list of errors. Each
 * OrdersEntity nests a from address (FromEntity), a to address (ToEntity) and a CustomerEntity.
 * Each ErrorEntity pairs an attribute name with its messages. The classes only hold values: there
 * is no validation, no derived field and no link between the two lists, so a response may carry
 * orders, errors, both or neither.
 */
package com.ixtania.easycourier.partner.wrappers;

import java.util.List;

public class ResponseWrapperVI {

    /**
     * Null until setOrders is called; a null list and an empty list are different states, so a
     * reader should check for both before iterating.
     */
    private List<OrdersEntity> orders;
    /**
     * Null unless setError is called. Its presence is not tied to orders, so code that treats a
     * non-null error list as a failure makes that choice itself.
     */
    private List<ErrorEntity> error;

    public void setOrders(List<OrdersEntity> orders) {
        this.orders = orders;
    }

    public void setError(List<ErrorEntity> error) {
        this.error = error;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this wrapper.
     */
    public List<OrdersEntity> getOrders() {
        return orders;
    }

    public List<ErrorEntity> getError() {
        return error;
    }

    /**
     * One order record. Primitive fields are 0 or false when never set, so an unset count, time or
     * flag reads the same as a real zero or false; reference fields stay null.
     */
    public static class OrdersEntity {

        private String id;
        /**
         * Counts per parcel kind. Letters, boxes and luggage are independent, and nothing checks
         * that they are non-negative or that at least one is above zero.
         */
        private int letters;
        private int boxes;
        private int luggage;
        /**
         * Kept as free text with no set of allowed values enforced, so a comparison against it
         * must match the exact string.
         */
        private String payment_type;
        private String description;
        /**
         * A long with no unit fixed here; 0 is also what an unset field holds.
         */
        private long expiration_date;
        /**
         * Typed as Object, like picked_up_at, delivery_speed and rated, so any value can be
         * stored; callers must test with instanceof before casting, or a ClassCastException
         * follows.
         */
        private Object delivered_at;
        private String status;
        private Object picked_up_at;
        /**
         * Start and end of the preferred pickup window as ints. Nothing requires the start to be
         * less than or equal to the end, so a caller that builds a range should check the order.
         */
        private int preferred_pickup_time_start;
        private int preferred_pickup_time_end;
        private Object delivery_speed;
        private Object rated;
        /**
         * False when never set, so an order whose insured value was never assigned reads as
         * uninsured.
         */
        private boolean insured;
        /**
         * The price exists only as text; the class has no numeric price field, so any arithmetic
         * must parse this string first.
         */
        private String formatted_price;
        private String group_id;
        /**
         * The from and to addresses use two separate classes with the same fields. A FromEntity
         * cannot be passed where a ToEntity is expected, and a field added to one class is not
         * added to the other.
         */
        private FromEntity from;
        private ToEntity to;
        private String code;
        private String tracking_url;
        private String receiver_name;
        private String receiver_phone;
        /**
         * The order's customer as a nested record. It is null when never set, so a chain such as
         * getCustomer().getFirst_name() must check for null first.
         */
        private CustomerEntity customer;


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

        public void setDelivered_at(Object delivered_at) {
            this.delivered_at = delivered_at;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPicked_up_at(Object picked_up_at) {
            this.picked_up_at = picked_up_at;
        }

        public void setPreferred_pickup_time_start(int preferred_pickup_time_start) {
            this.preferred_pickup_time_start = preferred_pickup_time_start;
        }

        public void setPreferred_pickup_time_end(int preferred_pickup_time_end) {
            this.preferred_pickup_time_end = preferred_pickup_time_end;
        }

        public void setDelivery_speed(Object delivery_speed) {
            this.delivery_speed = delivery_speed;
        }

        public void setRated(Object rated) {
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

        public String getDescription() {
            return description;
        }

        public long getExpiration_date() {
            return expiration_date;
        }

        /**
         * Returns the raw Object stored by setDelivered_at, which may be null or of any type.
         */
        public Object getDelivered_at() {
            return delivered_at;
        }

        public String getStatus() {
            return status;
        }

        public Object getPicked_up_at() {
            return picked_up_at;
        }

        public int getPreferred_pickup_time_start() {
            return preferred_pickup_time_start;
        }

        public int getPreferred_pickup_time_end() {
            return preferred_pickup_time_end;
        }

        public Object getDelivery_speed() {
            return delivery_speed;
        }

        public Object getRated() {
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

        /**
         * Address record for the order's from side. Latitude and longitude are Strings, unlike the
         * doubles in LocationWrapper, so numeric use needs Double.parseDouble, which throws
         * NumberFormatException on non-numeric text and NullPointerException on null.
         */
        public static class FromEntity {

            private String id;
            private String country;
            private String country_code;
            private String state;
            private String city;
            private String route;
            /**
             * route and route2 are two separate fields with no rule on which one is filled.
             * full_address is stored on its own and is not built from the other fields.
             */
            private String route2;
            private String number;
            private String latitude;
            private String longitude;
            private String full_address;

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

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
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

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getFull_address() {
                return full_address;
            }
        }

        /**
         * Has the same fields and accessors as FromEntity, for the order's to side. The two
         * classes are kept in step by hand, so a change to one must be repeated in the other.
         */
        public static class ToEntity {

            private String id;
            private String country;
            private String country_code;
            private String state;
            private String city;
            private String route;
            private String route2;
            private String number;
            private String latitude;
            private String longitude;
            private String full_address;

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

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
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

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getFull_address() {
                return full_address;
            }
        }

        /**
         * Customer record nested in an order. Fields typed Object (status and birthday) accept any
         * value and need an instanceof check before casting.
         */
        public static class CustomerEntity {

            private String id;
            private String first_name;
            private String last_name;
            private String email;
            private Object status;
            /**
             * rating and number_of_ratings are separate ints, and neither is derived from the
             * other. Both read 0 when unset, so code that divides by number_of_ratings must handle
             * 0.
             */
            private int rating;
            private int number_of_ratings;
            /**
             * The phone number is held twice: split into country_calling_code and national_number,
             * and whole in phone_number. Each setter changes one field only, so the two forms can
             * disagree.
             */
            private String country_calling_code;
            private String national_number;
            /**
             * False when never set.
             */
            private boolean verified_phone;
            private String phone_number;
            private Object birthday;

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

            public void setStatus(Object status) {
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

            public void setBirthday(Object birthday) {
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

            public Object getStatus() {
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

            public Object getBirthday() {
                return birthday;
            }
        }
    }

    /**
     * One error entry: the attribute it refers to and its messages. full_messages may be null or
     * empty, so code that shows the first message must check the size first.
     */
    public static class ErrorEntity {
        private String attribute;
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

        /**
         * Returns the stored list itself, so changes made through it affect this entity.
         */
        public List<String> getFull_messages() {
            return full_messages;
        }
    }
}
