/*
 * Builds the HTTP client the app uses to reach its backend and declares each backend script as a
 * Retrofit method. getClient puts an OkHttp client, a String converter and a Gson converter on
 * Constants.BASE_URL, then creates a proxy for helpMEInterface. Callers call an interface method
 * to get a Call, then execute or enqueue it. All but one endpoint POST a single form field named
 * jsondata holding a string the caller builds, and the reply is parsed into the method's declared
 * model class.
 */
package com.welvoria.anyhelp.retrofit;

import com.welvoria.anyhelp.classes.AddServicesForm;
import com.welvoria.anyhelp.classes.BusinessTimings;
import com.welvoria.anyhelp.classes.ChangePassword;
import com.welvoria.anyhelp.classes.ClearUserEnquiries;
import com.welvoria.anyhelp.classes.ConfirmOtp;
import com.welvoria.anyhelp.classes.CountOfReviewsViews;
import com.welvoria.anyhelp.classes.DeleteImageModel;
import com.welvoria.anyhelp.classes.DeleteMyCategory;
import com.welvoria.anyhelp.classes.DeleteMyService;
import com.welvoria.anyhelp.classes.DetailsList;
import com.welvoria.anyhelp.classes.EnquiriesList;
import com.welvoria.anyhelp.classes.EnquiryForm;
import com.welvoria.anyhelp.classes.FirebaseId;
import com.welvoria.anyhelp.classes.FirmDetails;
import com.welvoria.anyhelp.classes.FirmIdAfterClickOnPoster;
import com.welvoria.anyhelp.classes.FirmPhotoGallaryUploadEncoded;
import com.welvoria.anyhelp.classes.FirmPhotoUploadEncoded;
import com.welvoria.anyhelp.classes.FirmTimings;
import com.welvoria.anyhelp.classes.ForgotPassword;
import com.welvoria.anyhelp.classes.MyCategories;
import com.welvoria.anyhelp.classes.NewEnquiriesCount;
import com.welvoria.anyhelp.classes.Offers;
import com.welvoria.anyhelp.classes.PosterDetails;
import com.welvoria.anyhelp.classes.ProfilePhotoUploadEncoded;
import com.welvoria.anyhelp.classes.ReferScheme;
import com.welvoria.anyhelp.classes.Registration;
import com.welvoria.anyhelp.classes.ReviewsList;
import com.welvoria.anyhelp.classes.ServicesList;
import com.welvoria.anyhelp.classes.SetNewPassword;
import com.welvoria.anyhelp.classes.SubCategory;
import com.welvoria.anyhelp.classes.SubSubCategory;
import com.welvoria.anyhelp.classes.SystemLogin;
import com.welvoria.anyhelp.classes.UpdateFirm;
import com.welvoria.anyhelp.classes.UpdatePoster;
import com.welvoria.anyhelp.classes.UpdateUser;
import com.welvoria.anyhelp.classes.UserAddCategory;
import com.welvoria.anyhelp.classes.UserDetails;
import com.welvoria.anyhelp.classes.UserMobileEmail;
import com.welvoria.anyhelp.classes.UserProfileDetails;
import com.welvoria.anyhelp.classes.UserRating;
import com.welvoria.anyhelp.classes.VersionDetailInfo;
import com.welvoria.anyhelp.utils.Constants;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class RestClient {

    /**
     * Holds the proxy from the latest getClient call; getClient always overwrites it and never
     * reads it back.
     */
    private static helpMEInterface apiService;

    /**
     * Builds a new OkHttp client, Retrofit instance and proxy on every call, so no instance is
     * cached for reuse between callers.
     */
    public static helpMEInterface getClient() {

        OkHttpClient okClient = new OkHttpClient();
        // The interceptor forwards the request unchanged through chain.proceed and returns that
        // response as is, so requests and replies pass through untouched.
        okClient.interceptors().add(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request());
                    }
                }
        );

        // Endpoint paths such as login.php have no leading slash, so they resolve under the
        // anyhelp/ path that BASE_URL ends with instead of replacing it. ToStringConverter is
        // registered for String.class, and the Gson factory handles the JSON model types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverter(String.class, new ToStringConverter())
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The proxy only builds Call objects; no request goes out until the caller executes or
        // enqueues the Call, and each Call can run once.
        apiService = retrofit.create(helpMEInterface.class);

        return apiService;
    }

    /**
     * Each method maps one backend script. The jsondata value is form-encoded, so the caller's
     * JSON text arrives URL-encoded in the body. For example, the string {"a":1} is sent as
     * jsondata=%7B%22a%22%3A1%7D.
     */
    public interface helpMEInterface {


        /**
         * The login reply is parsed into SystemLogin. As with every method here, a body that does
         * not match the model's fields leaves those fields unset rather than failing the call.
         */
        @FormUrlEncoded
        @POST("login.php")
        Call<SystemLogin> getSystemLogin(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("new_registration.php")
        Call<Registration> newRegistration(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("get_user_details.php")
        Call<UserDetails> getUserDetails(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_user_mob_email.php")
        Call<UserMobileEmail> getUserMobileEmail(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("confirm_otp.php")
        Call<ConfirmOtp> getConfirmOtp(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_user_profile.php")
        Call<UserProfileDetails> getUserProfileDetails(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("update_user_profile.php")
        Call<UpdateUser> updateUser(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("change_password.php")
        Call<ChangePassword> changePassword(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_firm_details.php")
        Call<FirmDetails> getFirmDetails(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_firm_timings.php")
        Call<FirmTimings> getFirmTimings(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("update_firm_details.php")
        Call<UpdateFirm> updateFirm(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_offers_details.php")
        Call<Offers> getOffersDetails(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_services_list.php")
        Call<ServicesList> getServicesList(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_user_details_list.php")
        Call<DetailsList> getDetailsList(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("sub_categories.php")
        Call<SubCategory> getSubCategories(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("sub_sub_categories.php")
        Call<SubSubCategory> getSubSubCategories(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("submit_enquiry.php")
        Call<EnquiryForm> submitEnquiry(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_reviews_list.php")
        Call<ReviewsList> getReviewsList(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_enquiries_list.php")
        Call<EnquiriesList> getEnquiriesList(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("put_business_timings.php")
        Call<BusinessTimings> putBusinessTiming(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_new_enquiries_count_and_avg_rat.php")
        Call<NewEnquiriesCount> newEnquiriesCount(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_count_reviews_and_views.php")
        Call<CountOfReviewsViews> getCountOfReviewsViews(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("get_refer_warning.php")
        Call<ReferScheme> ReferScheme(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("put_user_rating.php")
        Call<UserRating> submitRating(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("forgotPass.php")
        Call<ForgotPassword> forgetPassword(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("set_new_password.php")
        Call<SetNewPassword> setNewPassword(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("put_services.php")
        Call<AddServicesForm> addServices(@Field("jsondata") String jsondata);


        /**
         * Photos travel in the same string field, so the encoded image text must be embedded in
         * the caller's jsondata string; none of these methods sends multipart data.
         */
        @FormUrlEncoded
        @POST("firm_photo_upload_encoded.php")
        Call<FirmPhotoUploadEncoded> firmPhotoUploadEncoded(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("profile_photo_upload_encoded.php")
        Call<ProfilePhotoUploadEncoded> profilePhotoUploadEncoded(@Field("jsondata") String jsondata);

        @POST("version_info.php")
        Call<VersionDetailInfo> GetVersionCodeInfo();

        @FormUrlEncoded
        @POST("submit_firebase_id.php")
        Call<FirebaseId> submitFCMId(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("get_my_categories.php")
        Call<MyCategories> getMyCategories(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("put_user_category.php")
        Call<UserAddCategory> putUserCategory(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("delete_my_category.php")
        Call<DeleteMyCategory> deleteMyCategory(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("delete_my_service.php")
        Call<DeleteMyService> deleteMyService(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("poster_update.php")
        Call<UpdatePoster> updatePoster(@Field("jsondata") String jsondata);


        @FormUrlEncoded
        @POST("get_poster_details.php")
        Call<PosterDetails> PosterDetails(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("get_firm_id_after_click_poster.php")
        Call<FirmIdAfterClickOnPoster> firmIdAfterClickOnPoster(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("clear_user_enquiries.php")
        Call<ClearUserEnquiries> ClearUserEnquiries(@Field("jsondata") String jsondata);

        /**
         * The gallery upload follows the same pattern as the other two photo uploads: the encoded
         * image goes inside jsondata, and the reply is parsed into its own model.
         */
        @FormUrlEncoded
        @POST("firm_photo_gallary_upload_encoded.php")
        Call<FirmPhotoGallaryUploadEncoded> firmPhotoGallaryUploadEncoded(@Field("jsondata") String jsondata);

        /**
         * deleteImage and deleteNonEncodedImage call different scripts but share the
         * DeleteImageModel reply type, so one handler can read either response.
         */
        @FormUrlEncoded
        @POST("delete_encoded_images.php")
        Call<DeleteImageModel> deleteImage(@Field("jsondata") String jsondata);

        @FormUrlEncoded
        @POST("delete_non_encoded_images.php")
        Call<DeleteImageModel> deleteNonEncodedImage(@Field("jsondata") String jsondata);

    }
}
