/*
 * Declares the Retrofit service for the attendance backend. Each method maps to one HTTP endpoint,
 * and Retrofit builds the request from its annotations and returns a Call that the caller runs
 * with execute or enqueue. Login posts form fields to token and returns a TokenBean. Most later
 * calls take a token string as the Authorization header, sent exactly as passed with no prefix
 * added here, while the registration calls send no header. Form posts use url-encoded fields,
 * uploads use multipart parts, and partial updates send a PATCH with a RequestBody the caller
 * builds. Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
package com.qualarex.attendance.utils.http;

import com.qualarex.attendance.entity.bean.TokenBean;
import com.qualarex.attendance.entity.response.AllDetailsListRes;
import com.qualarex.attendance.entity.response.AllDetailsRes;
import com.qualarex.attendance.entity.response.CalendarRes;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.entity.response.ExistRes;
import com.qualarex.attendance.entity.response.InsideBarRes;
import com.qualarex.attendance.entity.response.ManagerRes;
import com.qualarex.attendance.entity.response.MemberInfoResponse;
import com.qualarex.attendance.entity.response.OutQueryRes;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.entity.response.UserInfoResponse;
import com.qualarex.attendance.entity.response.VersionRes;
import com.qualarex.attendance.entity.response.VisitorRes;
import com.qualarex.attendance.entity.response.WaitApprovalRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface KQApi {

    /**
     * Sends username, password and grant_type as url-encoded form fields; the grant type value
     * comes entirely from the caller.
     */
    @FormUrlEncoded
    @POST("token")
    Call<TokenBean> getToken(@Field("username") String username, @Field("password") String password,
                             @Field("grant_type") String type);

    @GET("api/Members/UserInfo")
    Call<UserInfoResponse> userInfo(@Header("Authorization") String token);

    /**
     * Runs before login, so no Authorization header is sent.
     */
    @GET("api/users/UserExists")
    Call<ExistRes> phoneExists(@Query("PhoneNumber") String phone);

    /**
     * Query and field names are sent exactly as written, case included, so this one goes out as
     * phoneNumber.
     */
    @GET("api/users/requestcode")
    Call<EmptyResponse> sendRegisterCode(@Query("phoneNumber") String phone);

    @FormUrlEncoded
    @POST("api/users/validatecode")
    Call<EmptyResponse> verifyCode(@Field("PhoneNumber") String phone, @Field("Code") String code);

    /**
     * Each map entry becomes one form field, and Retrofit throws if a key or value is null.
     */
    @FormUrlEncoded
    @POST("api/Members/Register")
    Call<EmptyResponse> register(@FieldMap Map<String,String> params);

    /**
     * This shares the Search endpoint with getApprovalList and judgeStatus: MemberId filters by
     * applicant and ApprovedBy by approver. Retrofit leaves out a query parameter whose value is
     * null, so a null status drops the Status filter entirely.
     */
    @GET("api/Applications/Search")
    Call<List<TripRes>> getTrips(@Header("Authorization") String token, @Query("MemberId") String id,
                                 @Query("Status") String status);

    /**
     * Status is an int here, so it is always sent, even when it is 0.
     */
    @GET("api/Applications/Search")
    Call<List<WaitApprovalRes>> getApprovalList(@Header("Authorization") String token, @Query("ApprovedBy") String id,
                                                @Query("Status") int status);

    /**
     * CreatedDate is passed through as a string, so its format is set by the caller.
     */
    @GET("api/UserRecords/Index")
    Call<List<InsideBarRes>> getInsideBar(@Header("Authorization") String token, @Query("CreatedDate") String date);

    @GET("api/UserRecords/Summary")
    Call<List<AllDetailsRes>> getInsideAllPieDetails(@Header("Authorization") String token, @Query("Department") String depart,
                                                     @Query("CreatedDate") String date);

    /**
     * Status is sent as a number alongside the department and date filters.
     */
    @GET("api/UserRecords/Search")
    Call<List<AllDetailsListRes>> getInsideAllListDetails(@Header("Authorization") String token, @Query("Department") String department,
                                                          @Query("CreatedDate") String date, @Query("Status") int status);

    @GET("api/GuestRecords/Search")
    Call<List<VisitorRes>> getVisitorData(@Header("Authorization") String token, @Query("CreatedDate") String date);

    /**
     * Each map entry becomes one query parameter, and Retrofit throws if a value is null.
     */
    @GET("api/Locations/Search")
    Call<List<OutQueryRes>> getOutQueryData(@Header("Authorization") String token, @QueryMap HashMap<String,String> params);

    /**
     * The type=1 and appId=0 filters are fixed in the path and are sent on every call.
     */
    @GET("api/Versions/Last?type=1&appId=0")
    Call<VersionRes> getVersionContent(@Header("Authorization") String token);

    /**
     * This and the next two methods post to the same upload endpoint. In this one the description
     * is its own part, and each PartMap key becomes a part name.
     */
    @Multipart
    @POST("api/Files/Upload")
    Call<EmptyResponse> uploadPic(@Header("Authorization") String token, @Part("description") RequestBody description,
                                  @PartMap Map<String, RequestBody> params, @PartMap Map<String, String> otherParams);

    /**
     * The MultipartBody.Part carries its own name and filename headers, so it has no part name
     * here.
     */
    @Multipart
    @POST("api/Files/Upload")
    Call<EmptyResponse> uploadImage(@Header("Authorization") String token, @Part("description") RequestBody description,
                                    @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    /**
     * UploadFiles uses this method: files go in the RequestBody map and metadata such as Id goes
     * in the String map.
     */
    @Multipart
    @POST("api/Files/Upload")
    Call<EmptyResponse> uploadFiles(@Header("Authorization") String token,
                                    @PartMap Map<String, RequestBody> params, @PartMap Map<String, String> otherParams);
    //---------------------------------------------------------添加审批----------------------------------------------------------------------

    @FormUrlEncoded
    @POST("api/Applications")
    Call<TripRes> uploadApply(@Header("Authorization") String token, @Field("Id") String id, @Field("Location") String location,
                                               @Field("Latitude") String latitude, @Field("Longitude") String longitude,
                                               @Field("Detail") String detail, @Field("StartTime") String startTime,
                                               @Field("EndTime") String endTime, @Field("TotalDays") String totalDays,
                                               @Field("Status") int status, @Field("MemberId") String memberId,
                                               @Field("ApprovedBy") String approvedBy, @Field("CreatedDate") String createdDate);

    //---------------------------------------------------------位置上传----------------------------------------------------------------------
    @FormUrlEncoded
    @POST("api/Locations")
    Call<EmptyResponse> uploadAddr(@Header("Authorization") String token, @Field("ApplicationId") String applyId, @Field("Id") String id,
                                   @Field("CreatedDate") String createdDate, @Field("MemberId") String mId, @Field("Latitude") String latitude,
                                   @Field("Longitude") String longitude, @Field("Address") String address, @Field("MAC") String mac);

    //---------------------------------------------------------日历----------------------------------------------------------------------
    @GET("api/members/summary")
    Call<ArrayList<CalendarRes>> getCalendar(@Header("Authorization") String token, @Query("Id") String mId);

    /**
     * This has the same shape as the summary call above but reads the history endpoint for the
     * same member Id.
     */
    @GET("api/members/history")
    Call<ArrayList<CalendarRes>> getHistory(@Header("Authorization") String token, @Query("Id") String mId);

    @GET("api/Members")
    Call<List<ManagerRes>> getMemberInfo(@Header("Authorization") String token);

    /**
     * The Id is placed into the path, and the body content and media type are set by the caller;
     * agreeOut patches the same resource.
     */
    @PATCH("api/Applications/{Id}")
    Call<EmptyResponse> changeStatus(@Header("Authorization") String token, @Path("Id") String applyId, @Body RequestBody status);

    /**
     * This repeats the MemberId/Status search of getTrips but parses the result as
     * WaitApprovalRes.
     */
    @GET("api/Applications/Search")
    Call<List<WaitApprovalRes>> judgeStatus(@Header("Authorization") String token, @Query("MemberId") String memberId, @Query("Status") String status);

    @GET("api/Applications/{Id}")
    Call<TripRes> getSingleTrip(@Header("Authorization") String token, @Path("Id") String applyId);

    @GET("api/Members/{memberId}")
    Call<MemberInfoResponse> getMemberInfoDetail(@Header("Authorization") String token, @Path("memberId") String memberId);

    /**
     * The response is a plain list of department name strings.
     */
    @GET("api/Departments")
    Call<ArrayList<String>> getDeparts(@Header("Authorization") String token);

    /**
     * The new password and its confirmation are sent as separate fields, and no check that they
     * match is made here.
     */
    @FormUrlEncoded
    @POST("api/Members/ChangePassword")
    Call<EmptyResponse> modifyPwd(@Header("Authorization") String token, @Field("OldPassword") String oldPwd,
                                  @Field("NewPassword") String newPwd,@Field("ConfirmPassword") String conPwd);

    /**
     * This and completeMemberInfo2 patch the same member resource, and only the caller-built body
     * tells them apart.
     */
    @PATCH("api/Members/{memberId}")
    Call<EmptyResponse> changePhone(@Header("Authorization") String token, @Path("memberId") String memberId, @Body RequestBody phone);

    @PATCH("api/Applications/{id}")
    Call<EmptyResponse> agreeOut(@Header("Authorization") String token, @Path("id") String applyId, @Body RequestBody flag);

    @PATCH("api/Members/{memberId}")
    Call<EmptyResponse> completeMemberInfo2(@Header("Authorization") String token, @Path("memberId") String memberId, @Body RequestBody params);

}
