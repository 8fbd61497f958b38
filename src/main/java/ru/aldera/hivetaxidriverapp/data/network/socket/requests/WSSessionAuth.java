/*
 * Signs the driver socket in and loads the driver's state from the reply. request() sends a
 * Request only when both identity and secret are stored. The Request names WSSessionAuth as its
 * handler class, so the reply arrives in handle(). handle() either switches the app to
 * forced-update mode or posts the PIN result, runs the base handling and then calls initWSrest().
 * initWSrest() copies the employee, shift, cars and contacts into DataComponent. Only then does it
 * mark the data updated and, for an active driver, ask for the active plan.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import driverdata.Contact;
import driverdata.DataComponent;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverDeparmentDto;
import ru.aldera.hivetaxidriverapp.domain.bus.BusFValidatePin;
import ru.aldera.hivetaxidriverapp.domain.bus.BusNewVersionAvailable;
import ru.aldera.hivetaxidriverapp.model.UserSession;

/**
 * Session.auth: signs in the driver socket with the stored login. The reply carries the driver,
 * the open shift and the cars; WSConnector marks the session ready when it arrives.
 */
public class WSSessionAuth extends WSMessage {
    /**
     * Gson fills this from the reply's "result" key; it stays null on error replies, and handle()
     * then skips initWSrest().
     */
    @SerializedName("result")   Result result;

    /**
     * Does nothing while no login is stored.
     */
    public static void request() {
        UserSession session = AppServices.userSession();
        if (session.getIdentity() == null || session.getSecret() == null) {
            return;
        }
        AppServices.socketClient().sendRequest(new Request());
    }

    @Override
    public void handle() {
        // Error -40603 marks an update as required and skips the profile setup and super.handle().
        if(error != null && error.code == -40603) {
            AppServices.dataComponent().setForceUpdate(true);
            // Posts an empty url with isRequired true, so subscribers get no download link from
            // this event.
            AppServices.eventBus().post(new BusNewVersionAvailable("", true));
        } else {
            // The PIN check result is posted before super.handle(), with the error or null.
            AppServices.eventBus().post(new BusFValidatePin(error));
            super.handle();
            // Setup runs only when a result came back.
            if (result != null) {
                initWSrest();
            }
        }
    }

    private void initWSrest() {
        DataComponent data = AppServices.dataComponent();
        // With no employee in the reply, the stored worker id and driver info keep their previous
        // values.
        if (result.employee != null) {
            data.setWorkerId(result.employee.id);
            // The driver's name, for the health certificate.
            AppServices.userSession().setDriverInfo(result.employee);
        }
        if (result.shift != null) {
            data.setShiftStatusId(result.shift.status);
            data.setShiftCarId(result.shift.carId);
            data.callsign = result.shift.callSign;
        } else {
            data.setShiftStatusId(-1);
            data.setShiftCarId(null);
            data.callsign = null;
        }
        // Cars from all departments are joined in department order, and duplicates are kept. For
        // example, departments with 2 cars, null cars and 1 car give 3 cars. A null departments
        // list still replaces the stored cars with an empty list.
        List<WS_Car> cars = new ArrayList<>();
        if (result.departments != null) {
            for (WS_DriverDeparmentDto department : result.departments) {
                if (department.cars != null) {
                    cars.addAll(department.cars);
                }
            }
        }
        data.setCars(cars);
        // Unlike cars, a missing contacts list keeps the stored contacts.
        if (result.contacts != null) {
            data.setContacts(result.contacts);
        }
        // Set last, once every field is filled in: the start screen waits for it.
        data.markUpdated();
        // With an open shift the active plan is needed at once.
        if (data.isActive()) {
            // isActive() is read after the shift fields above were set, so it reflects this reply.
            WSDriverPlansGetActive.request();
        }
    }

    static final class Result {
        @SerializedName("employee") Employee employee;
        @SerializedName("organization") String organization;
        @SerializedName("shift") Shift shift;
        @SerializedName("departments") List<WS_DriverDeparmentDto> departments;
        @SerializedName("contacts") List<Contact> contacts;
    }

    static final class Employee {
        /**
         * A primitive long: a missing "id" is left at 0 and then stored as the worker id.
         */
        @SerializedName("id") long id;
        @SerializedName("fullName") String fullName;
        @SerializedName("firstName") String firstName;
        @SerializedName("middleName") String middleName;
        @SerializedName("lastName") String lastName;
        @SerializedName("gender") String gender;
    }

    static final class Shift {
        /**
         * A missing "status" is left at 0, not -1; carId is boxed and stays null when absent.
         */
        @SerializedName("status") int status;
        @SerializedName("carId") Long carId;
        @SerializedName("callSign") String callSign;
    }

    /**
     * Implementing WSSessionAuthType lets WSConnector send this before the session is ready.
     */
    private static final class Request extends WSRequest implements WSSessionAuthType {
        private Request() {
            super("Session.auth");
            params = new WSSessionAuth$Request$AParams();
        }

        /**
         * Routes the reply to WSSessionAuth, whose handle() then runs.
         */
        @Override
        public Class getHandlerClass() {
            return WSSessionAuth.class;
        }
    }
}
