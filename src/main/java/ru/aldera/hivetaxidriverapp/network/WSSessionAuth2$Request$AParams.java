package ru.aldera.hivetaxidriverapp.network;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.ServiceLocator;
import ru.aldera.hivetaxidriverapp.radius.AppVersionUtils;

public class WSSessionAuth2$Request$AParams extends WSRequest$Params {
   @SerializedName("owner") public String owner = "driver";
   @SerializedName("onBehalfWorkerId") public Long onBehalfWorkerId;
   @SerializedName("locale") public String locale;
   @SerializedName("version") public String version;
   @SerializedName("mac") public WSSessionAuth2$Request$MacHive mac;

   public WSSessionAuth2$Request$AParams() {
      // Replaces the "driver" default with the stored owner.
      this.owner = ServiceLocator.authStore().getOwner();
      // A stored "driver" is cleared after reading; this request still sends "driver".
      if("driver".equals(this.owner))
         ServiceLocator.authStore().setOwner("");

      // May be null.
      this.onBehalfWorkerId = ServiceLocator.authStore().getOnBehalfWorkerId();
      this.locale = ServiceLocator.locale().toString();
      this.version = AppVersionUtils.versionName();
      // Built last, after every other auth parameter.
      this.mac = new WSSessionAuth2$Request$MacHive();
   }
}
