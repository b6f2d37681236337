/*
 * Offers the home module's calls as Observables of plain data. HomeApi describes each request for
 * HttpManager to build, and each public method adds FuncGetData to take the data out of the
 * HttpResp wrapper. The request runs only when the Observable is subscribed.
 */
package com.drarilio.deyiyun.service;

import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.http.FuncGetData;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.http.HttpResp;
import com.drarilio.deyiyun.model.UpAppModel;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Requests of the home module that go through HttpManager, whose replies come wrapped in an
 * HttpResp; each method hands on only the data.
 */
public class HomeService {

    private final HomeApi homeApi = HttpManager.create(HomeApi.class);

    /**
     * The newest app version of this channel (xtdm).
     */
    public Observable<UpAppModel> checkVersion() {
        return homeApi.checkVersion(MyConfig.channelCode).map(new FuncGetData<UpAppModel>());
    }

    interface HomeApi {

        @POST("user/checkVersionInfo")// 最新版本信息
        Observable<HttpResp<UpAppModel>> checkVersion(@Query("xtdm") String xtdm);
    }
}
