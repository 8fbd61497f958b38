package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.bus.BusDriverInfoChanged;
import ru.aldera.hivetaxidriverapp.bus.BusFValidatePin;
import ru.aldera.hivetaxidriverapp.bus.BusNewVersionAvailable;
import ru.aldera.hivetaxidriverapp.orders.DriverProfile;
import ru.aldera.hivetaxidriverapp.radius.AppVersionUtils;
import ru.aldera.hivetaxidriverapp.radius.Constants;
import ru.aldera.hivetaxidriverapp.network.models.WS_Car;
import ru.aldera.hivetaxidriverapp.network.models.WS_DriverDeparmentDto;

public class WSSessionAuth2 extends WSMessage {

    @SerializedName("result")   WSSessionAuth2$Result result;

    public static void request() {
        // Connection state 4 is set before the auth request, and becomes 5 once auth succeeds.
        ServiceLocator.network().setConnectionState(4);
        ServiceLocator.network().sendRequest(new WSSessionAuth2$Request());
    }

    @Override
    public void handle() {
        // Error -40603 marks an update as required and skips the profile setup and super.handle().
        if(error != null && error.code == -40603) {
            AppVersionUtils.updateRequired = true;
            App.instance.eventBus().post(new BusNewVersionAvailable("", true));
        } else {
            // The PIN check result is posted before super.handle(), with the error or null.
            App.instance.eventBus().post(new BusFValidatePin(error));

            super.handle();
            // Setup runs only when a result came back.
            if (result != null) {
                initWSrest();
            }
        }
    }

    private void initWSrest() {
        // The three order views are requested before the profile fields are filled in.
        WSSetOrdersViewApply.request("driver.current");
        WSSetOrdersViewApply.request("driver.preorders");
        WSSetOrdersViewApply.request("driver.assigned");

        // A second PIN event, with null, signals success.
        App.instance.eventBus().post(new BusFValidatePin(null));

        ServiceLocator.network().setConnectionState(5);

        DriverProfile dp = ServiceLocator.driverProfile();
        // result.employee must be non-null here.
        dp.employeeId = result.employee.id;
        dp.fullName = result.employee.fullName;
        // A null middle name keeps the previous value.
        if (result.employee.middleName != null) {
            dp.middleName = result.employee.middleName;
        }
        dp.lastName = result.employee.lastName;
        dp.firstName = result.employee.firstName;
        dp.gender = result.employee.gender;
        dp.organization = result.organization;

        if (result.shift != null) {
            dp.shiftStatus = result.shift.status;
            dp.carId = result.shift.carId;
            dp.callSign = result.shift.callSign;
        } else {
            dp.callSign = Constants.UNKNOWN;
            dp.shiftStatus = -1;
        }

        // departments and each department's cars must be non-null, or this loop throws.
        for (WS_DriverDeparmentDto department : result.departments) {
            for (WS_Car car : department.cars) {
                ServiceLocator.driverProfile().addCar(car);
            }
        }

        dp.contacts = result.contacts;

        // Balance, version and radius refresh run only after the profile is filled.
        WSAccountGetBalance.request();
        AppVersionUtils.refresh();
        WSAutoOfferSetMaxRadius.request();

        // Posted last, once every profile field is set.
        App.instance.eventBus().post(new BusDriverInfoChanged());
    }

}
