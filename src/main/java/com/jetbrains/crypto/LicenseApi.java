/*
 * Builds licence-server requests and sends them through HttpTransport, returning the typed
 * response object. Each of the four request methods follows the same sequence: it derives two keys
 * from the caller's seed by XOR with its own constants, and builds the request with the current
 * time and a string that decode produces from the first key. It then invokes a method found
 * through Reflect on that request, passing the requestContext arguments, and finally executes the
 * request with the second key. Failures inside the reflective call reach the caller as the
 * original exception, not a wrapper.
 */
package com.jetbrains.crypto;

import com.jetbrains.ls.requests.ObtainLicenseRequest;
import com.jetbrains.ls.requests.ObtainTrialRequest;
import com.jetbrains.ls.requests.ValidateKeyRequest;
import com.jetbrains.ls.requests.ValidateLicenseRequest;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.ObtainUserIdResponse;
import com.jetbrains.ls.responses.ValidateKeyResponse;
import com.jetbrains.ls.responses.ValidateLicenseResponse;
import com.guard.runtime.reflect.support.Reflect;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LicenseApi extends LicenseApiBase {
  /**
   * The seed is XOR-ed with a method-specific constant before the transport sees it, so the raw
   * seed is never passed on directly.
   */
  public static ObtainUserIdResponse obtainUserId(@NotNull String login, @NotNull String password, long seed) throws IOException, ParseException {
    return HttpTransport.obtainUserId(login, password, seed ^ 0x703e4a550ce2L);
  }

  public static ObtainLicenseResponse obtainLicense(String userId, String accessToken, int productId, long seed, String instanceId, long key) throws IOException, ParseException {
    // Each method uses its own pair of constants, so one seed yields different decode and
    // transport keys per request type.
    long decodeKey = seed ^ 0x12f32b28bdebL;
    long transportKey = seed ^ 0x147d95ed354cL;
    // decode receives decodeKey split into three parts: the top 8 bits as a byte, the next 32 bits
    // as an int, and the low 24 bits. For example, 0x0102030405060708 gives 0x01, 0x02030405 and
    // 0x060708.
    ObtainLicenseRequest request = new ObtainLicenseRequest(System.currentTimeMillis(), userId, decode((byte)(decodeKey >>> 56), (int)(decodeKey << 8 >>> 32), (int)(decodeKey << 40 >>> 40)), "", "", accessToken, instanceId, productId, key);
    Object[] args = Reflect.wrapArgs(requestContext());
    // The method is chosen by a fixed identifier together with the caller's seed, so the same seed
    // must be used here and for the keys above.
    Method method = Reflect.lookup(4045070254550973630L, seed);
    try {
      // Called only for its effect on the request; the return value is discarded, and this must
      // happen before execute sends the request.
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so callers see the invoked method's own exception, such as
      // an IOException.
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
    // The transport result's value is cast to the expected response type; any other type fails
    // with ClassCastException.
    return (ObtainLicenseResponse) HttpTransport.execute(request, transportKey).value;
  }

  public static ValidateLicenseResponse validateLicense(String userId, String accessToken, long seed, String key, String activationCode, int productId, String instanceId, long licenseKey) throws IOException, ParseException {
    long decodeKey = seed ^ 0xf9de8ea59f4L;
    long transportKey = seed ^ 0x913562fd153L;
    ValidateLicenseRequest request = new ValidateLicenseRequest(System.currentTimeMillis(), userId, accessToken, key, decode((byte)(decodeKey >>> 56), (int)(decodeKey << 8 >>> 32), (int)(decodeKey << 40 >>> 40)), "", "", activationCode, instanceId, productId, licenseKey);
    Object[] args = Reflect.wrapArgs(requestContext());
    Method method = Reflect.lookup(-2576652069263861599L, seed);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
    return (ValidateLicenseResponse) HttpTransport.execute(request, transportKey).value;
  }

  public static ValidateKeyResponse validateKey(String userId, String accessToken, String activationCode, int productId, String instanceId, long key, byte seedHigh, int seedMid, int seedLow) throws IOException, ParseException {
    // Rebuilds a 64-bit seed from the same three-part split used for decode. The top byte goes to
    // bits 56-63, seedMid to bits 24-55 and the low 24 bits of seedLow to bits 0-23. For example,
    // 0x01, 0x02030405 and 0x060708 give 0x0102030405060708; the upper 8 bits of seedLow are
    // dropped.
    long seed = (long) seedHigh << 56 | (long) seedMid << 32 >>> 8 | (long) seedLow << 40 >>> 40;
    long decodeKey = seed ^ 0x7e85f34e99c4L;
    long transportKey = seed ^ 0x780b4d8b1163L;
    ValidateKeyRequest request = new ValidateKeyRequest(System.currentTimeMillis(), userId, decode((byte)(decodeKey >>> 56), (int)(decodeKey << 8 >>> 32), (int)(decodeKey << 40 >>> 40)), accessToken, activationCode, instanceId, productId, key);
    Object[] args = Reflect.wrapArgs(requestContext());
    Method method = Reflect.lookup(2021436185391683729L, seed);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
    return (ValidateKeyResponse) HttpTransport.execute(request, transportKey).value;
  }

  public static ObtainTrialResponse obtainTrial(String userId, String accessToken, byte seedHigh, int productId, String instanceId, int seedMid, int seedLow, long key, List features) throws IOException, ParseException {
    // Same seed reassembly as in validateKey, with the three parts passed in a different argument
    // order.
    long seed = (long) seedHigh << 56 | (long) seedMid << 32 >>> 8 | (long) seedLow << 40 >>> 40;
    long decodeKey = seed ^ 0x3dfe6562036fL;
    long transportKey = seed ^ 0x3b70dba78bc8L;
    ObtainTrialRequest request = new ObtainTrialRequest(System.currentTimeMillis(), userId, decode((byte)(decodeKey >>> 56), (int)(decodeKey << 8 >>> 32), (int)(decodeKey << 40 >>> 40)), "", "", accessToken, instanceId, productId, key, features);
    Object[] args = Reflect.wrapArgs(requestContext());
    Method method = Reflect.lookup(-8744065250010545606L, seed);
    try {
      method.invoke(request, args);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
    return (ObtainTrialResponse) HttpTransport.execute(request, transportKey).value;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the throwable leaves as is. The RuntimeException return
    // type only lets callers write throw sneakyThrow(...); it never actually returns.
    throw (T) thrown;
  }
}
