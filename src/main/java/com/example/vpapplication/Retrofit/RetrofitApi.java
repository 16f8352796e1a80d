/*
 * Declares the app's HTTP endpoints for Retrofit. Every method returns a Call of raw ResponseBody,
 * so callers parse the JSON themselves. POST methods send form-encoded fields and the GET methods
 * use query parameters or none. Paths are relative to the base URL given to Retrofit.Builder, as
 * Register does.
 */
package com.example.vpapplication.Retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitApi {

    /**
     * Sends email and password as form fields to the owner auth path.
     */
    @POST("projectowner/auth")
    @FormUrlEncoded
    Call<ResponseBody> login(@Field("email")String email, @Field("password")String password);

    @GET("projectowner/projects")
    Call<ResponseBody> getMyProjects();

    /**
     * Same path and field as getProjectMilestones, so both build an identical request.
     */
    @POST("project/milestones")
    @FormUrlEncoded
    Call<ResponseBody> milestones(@Field("project")String project);

    /**
     * Field order here must match the positional arguments Register passes: name, email, ID
     * number, phone, date of birth, gender, company, password.
     */
    @POST("register")
    @FormUrlEncoded
    Call<ResponseBody> register(@Field("full_name")String full_name, @Field("email")String email, @Field("id_number")String id_number,
                                @Field("cell_no")String cell_no, @Field("dob")String dob, @Field("gender")String gender,
                                @Field("company")String company, @Field("password")String password);

    @POST("project/milestones/progress")
    @FormUrlEncoded
    Call<ResponseBody> getMilestoneProgress(@Field("milestone")String milestone);


    @POST("project/milestones")
    @FormUrlEncoded
    Call<ResponseBody> getProjectMilestones(@Field("project")String project);

    /**
     * getImage sends the identical GET with the same progress query.
     */
    @GET("projectowner/milestone/progress")
    Call<ResponseBody> getProgressEvidence(@Query("progress")String progress);

    @GET("projectowner/milestone/progress")
    Call<ResponseBody> getImage(@Query("progress")String progress);

    /**
     * submitProgress below posts the same seven fields to the same path. The file content travels
     * as a base64 string field, not as a multipart part.
     */
    @POST("milestone/progress")
    @FormUrlEncoded
    Call<ResponseBody> saveProgress(@Field("milestone") String milestone, @Field("progress") String progress,
                                    @Field("evidence")String evidence, @Field("description")String description,
                                    @Field("challenges")String challenges, @Field("file_base64") String file_base64,
                                    @Field("file")String file);

    @POST("milestone/progress")
    @FormUrlEncoded
    Call<ResponseBody> submitProgress(@Field("milestone")String milestone, @Field("progress") String progress,
                                    @Field("evidence")String evidence, @Field("description")String description,
                                    @Field("challenges")String challenges, @Field("file_base64") String file_base64,
                                    @Field("file")String file);
}
