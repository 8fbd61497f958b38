/*
 * Builds the parameters of the session auth request from the stored UserSession: the owner, the
 * driver the account works for, the locale, the app version and a signed MAC block. Everything is
 * read once in the constructor, so the values are those at the moment the request is built.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import ru.aldera.hivetaxidriverapp.AppServices;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.model.UserSession;

public class WSSessionAuth$Request$AParams extends WSRequest.Params {
   @SerializedName("owner") public String owner = "driver";
   @SerializedName("onBehalfWorkerId") public Long onBehalfWorkerId;
   @SerializedName("locale") public String locale;
   @SerializedName("version") public String version;
   @SerializedName("mac") public WSSessionAuth$Request$MacHive mac;

   public WSSessionAuth$Request$AParams() {
      UserSession session = AppServices.userSession();
      // Replaces the "driver" default with the stored owner, when there is one.
      if (session.getOwner() != null && !session.getOwner().isEmpty())
         this.owner = session.getOwner();
      // A "car" account works on behalf of the driver found by callsign; null otherwise.
      long driverId = session.getCarDriverId();
      // Example: getCarDriverId() returning 12 sends 12, and returning -1 sends null.
      this.onBehalfWorkerId = driverId != -1L ? driverId : null;
      // The default locale's toString(), such as "ru_RU" or "en_US".
      this.locale = Locale.getDefault().toString();
      this.version = versionName(AppServices.context());
      // Built last, after every other auth parameter.
      this.mac = new WSSessionAuth$Request$MacHive(session);
   }

   private static String versionName(Context context) {
      try {
         // Null when the package cannot be found, so the request then carries a null version.
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         return null;
      }
   }
}
