/*
 * Declares the Retrofit service. Each method POSTs a DataRequest as the body to the named
 * endpoint, relative to the client's base URL. It returns a Call that the caller must execute or
 * enqueue before anything is sent.
 */
package com.daltevia.saleordermanagement.interfaces;

import com.daltevia.saleordermanagement.model.DataRequest;
import com.daltevia.saleordermanagement.model.MainCategoryData;
import com.daltevia.saleordermanagement.model.OrderSaveResponse;
import com.daltevia.saleordermanagement.model.SplashData;
import com.daltevia.saleordermanagement.model.SubCategoryDataModel;
import com.daltevia.saleordermanagement.model.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAppPackage {

    @POST("Login")
    Call<User> getuserdata(@Body DataRequest dataRequest);

    @POST("GetParentCategory")
    Call<MainCategoryData> getmaincategorydata(@Body DataRequest dataRequest);

    @POST("GetChildCategoryByCategoryID")
    Call<SubCategoryDataModel> getsubcategorydata(@Body DataRequest dataRequest);

    @POST("SinInPage")
    Call<SplashData> getsplashdata(@Body DataRequest dataRequest);

    @POST("OrderSubmit")
    Call<OrderSaveResponse> getorderresponse(@Body DataRequest dataRequest);

    /**
     * Unlike the other endpoints, this reply is read as a plain String rather than a model class.
     */
    @POST("ForgetPassword")
    Call<String > forgetPasswordRequest(@Body DataRequest dataRequest);


}
