/*
 * Retrofit interface for driver registration. It covers phone check and code verification,
 * dictionaries (fleets, car colours, brands, models, body types, plate masks, countries), profile
 * submission, and confirming or resending the profile's code. Two methods share the register path
 * and two share the verify path, differing only in query parameters such as confirmationType and
 * phone. getCarInfo and initFindDriver take Date and Authentication headers as arguments, the same
 * pair that NetworkHelper.headerAuthorization returns.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import retrofit2.Call;

import registration.CarInfo;
import registration.DictResult;
import registration.DriverConfirm;
import registration.NetworkUtils;
import registration.RegDriverInfoResult;
import registration.SettingsStore;

import ru.aldera.hivetaxidriverapp.ribs.registration.request.RegistrationRequest;

import responses.CountriesResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * ignores any path part the base URL carries.
 */
public interface HRApi {

    //Запрос на проверку телефона водителя
    @GET("/api/driver-app/1.1/profile/register")
    Call<HRLoginResult> directRegistration(@Query("phone") String phone);

    //Проверка кода подтверждения
    @GET("/api/driver-app/1.1/profile/verify")
    Call<HRDirectLoginResult> verifyDirectRegistration(
            @Query("phone") String phone,
            @Query("code") String code);

    //Запрос на проверку телефона водителя
    @GET("/api/driver-app/1.1/profile/register")
    Call<HRCallLoginResult> verifyLoginRequestCallClicker(
            @Query("phone") String phone,
            @Query("confirmationType") String confirmationType);

    ///api/driver-app/1.1/profile/verify?code={code}
    @GET("/api/driver-app/1.1/profile/verify")
    Call<HRDirectLoginResult> verifyDirectRegistration12(@Query("code") String code);

    //Получить список доступных фирм
    @GET("/api/driver-app/1.0/dict/fleets")
    Call<DriverAppRestApi> initDriverAppRestApi();

    //Получить доступную для регистрации машину
    @GET("/api/driver-app/1.0/car")
    Call<CarInfo> getCarInfo(@Header("Date") String headerDate, @Header("Authentication") String headerAuthentication);

    // Цвета
    @GET("/api/driver-app/1.0/dict/car/colors")
    Call<DictResult> initColors();

    // Бренды автомобилей
    @GET("/api/driver-app/1.0/dict/car/brands")
    Call<DictResult> initBrands();

    // Модели автомобилей (единственный параметр - Brand.BrandId)
    @GET("/api/driver-app/1.0/dict/car/models")
    Call<DictResult> initModels(@Query("brand") int brandId);

    // Типы кузовов автомобилей
    @GET("/api/driver-app/1.0/dict/car/body-types")
    Call<DictResult> initBodyTypes();

    // Масок номеров автомобилей
    @GET("/api/driver-app/2.0/dict/car/reg-num-masks")
    Call<HelperRegNum> initRegNumMask();

    // Список стран
    @GET("/api/driver-app/1.0/dict/countries")
    Call<CountriesResponse> getCountries();

    // send data person
    @POST("/api/driver-app/2.0/driver/submit")
    Call<RegDriverInfoResult> initRegDriverInfo(@Body RegistrationRequest profile);

    // confirm data person
    @GET("/api/driver-app/1.0/driver/confirm")
    Call<DriverConfirm> initDriverConfirm(@Query("id") int driverId, @Query("code") String code);

    // request new code
    @GET("/api/driver-app/1.0/driver/resubmit")
    Call<SettingsStore> initDriverReSubmit(@Query("id") int driverId, @Query("confirmationType") String confirmation);

    /**
     * Looks up a driver by numeric callsign. The Date and Authentication arguments must come from
     * one headerAuthorization call for this path, because that method signs the path it is given.
     */
    @GET("/api/driver-app/1.0/driver/find-driver")
    Call<NetworkUtils> initFindDriver(  @Header("Date") String headerDate, @Header("Authentication") String headerAuthentication, @Query("callsign") long callsign);


}
