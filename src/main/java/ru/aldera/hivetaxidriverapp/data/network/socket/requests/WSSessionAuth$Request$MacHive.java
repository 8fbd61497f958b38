/*
 * Holds the four fields of the auth request's MAC block: the identity, the signing time, a random
 * nonce and the Base64 signature. All four are computed once in the constructor from the session's
 * identity, secret and optional PIN.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ru.aldera.hivetaxidriverapp.model.UserSession;

import utils.TimeUtils;

/**
 * Signs the auth request with HMAC-SHA256 over payload prefix, datetime and nonce.
 */
class WSSessionAuth$Request$MacHive {
   @SerializedName("identity") public String identity;
   @SerializedName("datetime") public String datetime;
   @SerializedName("nonce") public String nonce;
   @SerializedName("signature") public String signature;

   WSSessionAuth$Request$MacHive(UserSession session) {
      this.identity = session.getIdentity();
      String secret = session.getSecret();
      // Flag 2 is Base64.NO_WRAP.
      byte[] rawHmac = Base64.decode(secret, 2);
      // Taken from the synced clock, so the server time should be set first.
      this.datetime = TimeUtils.INSTANCE.formatNow();
      // Each signature gets a new SecureRandom and a fresh nonce, so two requests with the same
      // datetime still sign different payloads.
      SecureRandom random = new SecureRandom();
      // 48 random bits in hex, at most 12 digits; leading zeros drop, so the length varies.
      this.nonce = new BigInteger(48, random).toString(16);
      // A "car" account signs with its PIN in front; a driver account with nothing.
      String payloadPrefix = session.getPin() != null ? session.getPin() : "";
      // The server must join these three parts in this same order to check the signature.
      String payload = payloadPrefix + this.datetime + this.nonce;
      try {
         // The key is the decoded secret bytes, and the payload is encoded as UTF-8 before
         // hashing.
         Mac mac = Mac.getInstance("HmacSHA256");
         SecretKeySpec secretKey = new SecretKeySpec(rawHmac, "HmacSHA256");
         mac.init(secretKey);
         byte[] rawHash = mac.doFinal(payload.getBytes("UTF-8"));
         // Encoded without line breaks, like the decoded secret. If any step throws, the stack
         // trace is printed and signature stays null.
         this.signature = Base64.encodeToString(rawHash, 2);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
