/*
 * Declares the Retrofit interface for the partner app's HTTP endpoints: account, device and login,
 * bank and MolPay top-ups, orders and order groups, payouts, and location reporting. Retrofit
 * builds an implementation in which each method returns a Call, and nothing is sent until the
 * caller runs execute or enqueue on it. Body objects are serialized by the converter set on the
 * Retrofit instance. In this document, ServiceLocation gets the interface through the application
 * object and enqueues sendTrackerLoc on each tracking tick. Several paths are reached by more than
 * one method, such as updateMeDetails and the two submitBankTransfer forms, which differ only in
 * body type or extra parameters.
 */
package com.ixtania.easycourier.partner.service;

import com.ixtania.easycourier.partner.models.Address;
import com.ixtania.easycourier.partner.models.Country;
import com.ixtania.easycourier.partner.models.Office;
import com.ixtania.easycourier.partner.models.User;
import com.ixtania.easycourier.partner.models.VerifyRespone;
import com.ixtania.easycourier.partner.models.request.DeviceRequest;
import com.ixtania.easycourier.partner.models.request.LocationTrackerRq;
import com.ixtania.easycourier.partner.models.request.MolPayRequest;
import com.ixtania.easycourier.partner.models.request.RevokeToken;
import com.ixtania.easycourier.partner.models.request.UserRequest;
import com.ixtania.easycourier.partner.models.response.BankInfoResponse;
import com.ixtania.easycourier.partner.models.response.CountryCodeResponse;
import com.ixtania.easycourier.partner.models.response.DeviceResponse;
import com.ixtania.easycourier.partner.models.response.ImageResponse;
import com.ixtania.easycourier.partner.models.response.LocationTrackerRes;
import com.ixtania.easycourier.partner.models.response.MobileVersionRes;
import com.ixtania.easycourier.partner.models.response.MolPayResponse;
import com.ixtania.easycourier.partner.models.response.MolpayConfig;
import com.ixtania.easycourier.partner.models.response.PayoutResponse;
import com.ixtania.easycourier.partner.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.partner.wrappers.AccessTokenResponseWrapper;
import com.ixtania.easycourier.partner.wrappers.ConfirmCodeWrapper;
import com.ixtania.easycourier.partner.wrappers.ForgotPasswordRequestWrapper;
import com.ixtania.easycourier.partner.wrappers.LocationWrapper;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI;
import com.ixtania.easycourier.partner.wrappers.OrderWrapperVI.OrdersEntity;
import com.ixtania.easycourier.partner.wrappers.PayoutRequestWraper;
import com.ixtania.easycourier.partner.wrappers.PayoutWrapper;
import com.ixtania.easycourier.partner.wrappers.ResponseWrapper;
import com.ixtania.easycourier.partner.wrappers.SuccessWrapper;
import com.ixtania.easycourier.partner.wrappers.TransactionResp;
import com.ixtania.easycourier.partner.wrappers.UserRequestWrapper;
import com.ixtania.easycourier.partner.wrappers.VerifyPhoneWrapper;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Each method pairs an HTTP verb and path with annotated arguments; the paths start with "/", so
 * Retrofit resolves them from the host root of the base URL and drops any path part that base URL
 * carries.
 */
public interface ApiService {

    //User
    @POST("/api/v2/users")
    Call<User> registerPartner(@Body UserRequest userRequest);

    @PUT("/api/v1/user/verify_phone")
    Call<VerifyRespone> verifyPhone(@Body VerifyPhoneWrapper verifyPhoneWrapper);

    /**
     * With Call<Void> the response body is discarded, so only the status code tells the caller
     * whether the resend worked.
     */
    @PUT("/api/v2/users/me/resend_verification_code")
    Call<Void> resendSms();

    @POST("/api/v3/oauth/token")
    Call<AccessTokenResponseWrapper> generateAccessToken(@Body AccessTokenRequestWrapper accessTokenRequest);

    @POST("/api/v3/oauth/revoke")
    Call<SuccessWrapper> logout(@Body RevokeToken revokeToken);

    @GET("/api/v2/users/me")
    Call<User> getMeDetails();

    /**
     * Same POST path as sendTrackerLoc but with a different body and response type; the tracking
     * service in this document uses sendTrackerLoc.
     */
    @POST("/api/v2/locations")
    Call<Address> updateLocation(@Body LocationWrapper locationWrapper);

    /**
     * Both updateMeDetails overloads send the same PUT; the compiler picks one from the static
     * type of the body argument, and that class's fields decide the JSON sent.
     */
    @PUT("/api/v2/users/me")
    Call<User> updateMeDetails(@Body UserNotification userRequestWrapper);

    /**
     * The token travels in the query string, not a body; if tokenId is null, Retrofit leaves the
     * parameter out of the URL.
     */
    @PUT("/api/v2/users/me/devices/disable")
    Call<ResponseBody> dissableDevice(@Query("device_token") String tokenId);

    @POST("/api/v2/users/me/devices")
    Call<DeviceResponse> registerDevice(@Body DeviceRequest deviceRequest);

    @PUT("/api/v2/users/me")
    Call<User> updateMeDetails(@Body UserRequestWrapper userRequestWrapper);

    /**
     * Each map entry becomes one multipart part named by its key, and its RequestBody supplies the
     * content and media type.
     */
    @Multipart
    @POST("/api/v1/users/me/images")
    Call<ImageResponse> updateMeProfilePicture(@PartMap Map<String, RequestBody> map);



    // Transactions
    @GET("/api/v3/settings/bank_info")
    Call<List<BankInfoResponse>> getBankInfo();

    //Bank transfer top-up request
    @PUT("/api/v3/users/me/create_topup_request")
    Call<ResponseBody> submitBankTransfer(
            @Query("transfer_amount") String amount,
            @Query("transfer_number") String transferNo,
            @Query("transfer_date") String transferDate,
            @Query("bank_info_id") String bankInfoId,
            @Query("bank") String bank,
            @Query("doc_no") String target
    );

    //Upload receipt ảnh
    @Multipart
    @PUT("/api/v3/users/me/create_topup_request")
    Call<ResponseBody> submitBankTransfer(
            @Query("transfer_amount") String amount,
            @Query("transfer_number") String transferNo,
            @Query("transfer_date") String transferDate,
            @Query("bank_info_id") String bankInfoId,
            @Query("bank") String bank,
            @Query("doc_no") String target,
            @PartMap Map<String, RequestBody> imageParam
    );

    /**
     * The body type is the nested MolpayEntity, so only that inner object is serialized, not an
     * outer MolPayRequest.
     */
    @POST("/api/v3/users/me/top_up_molpay_mb")
    Call<MolPayResponse> topupWithMolPay(@Body MolPayRequest.MolpayEntity request);

    //Order
    @GET("/api/v2/orders/find")
    Call<List<OrdersEntity>> search(@Query("limit") int limit, @Query("page") int pages,
                                    @QueryMap Map<String, Object> searchMap);

    /**
     * Same part-map upload as updateMeProfilePicture, sent to the vehicle images path.
     */
    @Multipart
    @POST("/api/v1/vehicles/current/images")
    Call<ImageResponse> uploadVehiclePicture(@PartMap Map<String, RequestBody> map);


    //get_country_code
    @GET("/api/v2/current_visit")
    Call<CountryCodeResponse> getCountryCode();

    @GET("/api/v1/countries")
    Call<List<Country>> getCountries();

    /**
     * Retrofit URL-encodes the value before putting it in the path, and a null country makes it
     * throw IllegalArgumentException while building the request.
     */
    @GET("/api/v2/offices/{country}")
    Call<List<Office>> getOfficeAddress(@Path("country") String country);


    /**
     * ResponseBody exposes the raw reply, and whoever reads it should close it to release the
     * connection.
     */
    @POST("/api/v2/password_resets")
    Call<ResponseBody> resetPassword(@Body ForgotPasswordRequestWrapper forgotPasswordRequest);



    @GET("/api/v2/config/molpay")
    Call<MolpayConfig> getMolPayConfig();


    @GET("/api/v2/config/mobile_version")
    Call<MobileVersionRes> getMobileVersion();



    @GET("/api/v2/payouts/info")
    Call<PayoutWrapper> getPayoutInfo();

    /**
     * The reply is the generic ResponseWrapper, as with confirmOrderVI and confirmOrder, rather
     * than a payout model.
     */
    @POST("/api/v2/payouts")
    Call<ResponseWrapper> requestPayout(@Body PayoutRequestWraper payoutRequestWrapper);

    @GET("/api/v2/payouts/current")
    Call<PayoutResponse> getCurrentPeriodReport();

    /**
     * limit and page paginate, and each options entry is appended using its value's toString; a
     * null key or value makes Retrofit throw instead of skipping it. Example: limit 20, page 2 and
     * {"lat": 3.1} give ?limit=20&page=2&lat=3.1.
     */
    @GET("/api/v2/orders")
    Call<List<OrdersEntity>> getNearbyOrdersVI(@Query("limit") int limit,
                                               @Query("page") int pages,
                                               @QueryMap Map<String, Object> options);

    /**
     * Same endpoint without paging arguments, so only the options map shapes the query.
     */
    @GET("/api/v2/orders")
    Call<List<OrdersEntity>> getOrdersWithinBounds(@QueryMap Map<String, Object> options);

    @GET("/api/v2/users/me/orders")
    Call<List<OrdersEntity>> getMyOrdersVIByStatus(
            @Query("sort_by") String sortBy,
            @Query("status") String status);


    /**
     * This overload adds start_type between the paging values and the map; Java picks it from the
     * extra String argument.
     */
    @GET("/api/v2/orders")
    Call<List<OrdersEntity>> getNearbyOrdersVI(@Query("limit") int limit,
                                               @Query("page") int pages,
                                               @Query("start_type") String startType,
                                               @QueryMap Map<String, Object> options);


    @GET("/api/v2/users/me/orders")
    Call<List<OrdersEntity>> getMyOrdersVI(@Query("limit") int limit,
                                           @Query("page") int pages,
                                           @Query("sort_by") String sortBy);

    @GET("/api/v2/orders/{id}")
    Call<OrdersEntity> showOrderByIdVI(@Path("id") String id);

    /**
     * Group endpoints return an OrderWrapperVI for the whole group, while per-order ones such as
     * showOrderByIdVI return a single OrdersEntity.
     */
    @GET("/api/v2/group/{group_id}/orders")
    Call<OrderWrapperVI> showOrderByGroupId(@Path("group_id") String groupId);

    @PUT("/api/v2/group/{group_id}/orders/reserve")
    Call<OrderWrapperVI> reserveOrderVI(@Path("group_id") String groupId);

    /**
     * The pickup code goes in a VerifyPhoneWrapper body, the same type verifyPhone sends.
     */
    @PUT("/api/v2/group/{group_id}/orders/confirm_pickup")
    Call<ResponseWrapper> confirmOrderVI(@Path("group_id") String groupId,
                                         @Body VerifyPhoneWrapper verifyCodeWrapper);


    /**
     * The reason goes as a query parameter; the cancel is made per order id, yet the reply is an
     * OrderWrapperVI.
     */
    @PUT("/api/v2/orders/{id}/cancel_reservation")
    Call<OrderWrapperVI> cancelReservation(@Path("id") String id, @Query("reason") String reason);


    @PUT("/api/v2/orders/{id}/reserve")
    Call<OrdersEntity> reserveOrder(@Path("id") String id);


    /**
     * confirmPickup and confirmOrderPickup declare the same PUT, path and types, so either one
     * sends an identical request.
     */
    @PUT("/api/v2/orders/{id}/confirm_pickup")
    Call<OrdersEntity> confirmPickup(@Path("id") String orderId);

    @PUT("/api/v2/orders/{id}/confirm_pickup")
    Call<OrdersEntity> confirmOrderPickup(@Path("id") String orderId);
    //Get aall order location
    @GET("/api/v2/users/me/orders")
    Call<List<OrdersEntity>> getAllOrdersToTrack(@Query("sort_by") String sortBy);


    //Confirm order
    @PUT("/api/v2/orders/{id}/confirm")
    Call<ResponseWrapper> confirmOrder(@Path("id") String orderId,
                                       @Body ConfirmCodeWrapper orderObject);

    //Payout History
    @GET("/api/v3/transactions")
    Call<List<TransactionResp>> getMyTransactions( @Query("limit") int limit,
                                                   @Query("page") int pages,
                                                   @Query("sort_by") String sortBy
                                                   );
    //Tracking Location
    @POST("/api/v2/locations")
    Call<LocationTrackerRes> sendTrackerLoc(@Body LocationTrackerRq locationTrackerRequest);
}
