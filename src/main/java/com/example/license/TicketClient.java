/*
 * Obtains, prolongs, checks and releases tickets for the parent FinishHandler. It sends each
 * request through the manager's connections and reads each response's code and fields through
 * methods looked up with ReflectionBridge. obtainTicket and prolongTicket both run their request
 * through execute, with successChecker as the response test, and compare the response code with a
 * static constant. Both then pass signed response data to a verifier before any result is stored
 * or returned. The static initializer must fill the string table before decodeString or LOG are
 * used, and release calls releaseTicket before it closes the ticket's connection. Failures become
 * result values, log lines or ticket exception types, and any other throwable is rethrown
 * unchanged through sneakyThrow.
 */
package com.example.license;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;

import com.client.app.config.Settings;
import com.client.app.license.ActionException;
import com.client.app.license.BuildInfoProvider;
import com.client.app.license.ConnectHandler;
import com.client.app.license.EmbeddedSource;
import com.client.app.license.ErrorHandler;
import com.client.app.license.Messages;
import com.x.x.date.DateUtils;
import com.client.common.event.Entry;

/**
 * Each instance keeps its own clientId and ticketStore, and each method here that sends a request
 * reaches the server through this.manager.getConnections().
 */
public final class TicketClient extends FinishHandler implements ConnectHandler {
  /**
   * Created at the end of the static initializer from a table entry, so it is null until the
   * string table is ready; prolongTicket and releaseTicket report their failures through it at
   * info level.
   */
  private static final Logger LOG;
  /**
   * An integer derived in the constructor from the build date through DateUtils.formatDate; it is
   * sent as an argument of every obtain request.
   */
  private final int clientId;
  /**
   * Taken from the BuildInfoProvider at construction. It supplies the last failed ticket to
   * getTicketId and refresh, and it receives the callbacks passed to setCallback.
   */
  private final Outcome ticketStore;
  /**
   * Raw entries filled by the static initializer, one per slot; decodeString reads them by slot
   * index.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * A cache parallel to ENCODED_STRINGS with the same 25 slots; an entry stays null until
   * decodeString first fills it.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the string table: two blocks of length-prefixed chunks, each chunk xor-masked.
  static {
    // Only the low 32 bits of seed are used, as the seed argument of the decodeString call that
    // names the logger.
    long seed = 81150218761690L;
    // Both blocks write into this one array, so the chunks of the two blocks together must not
    // exceed 25 entries.
    String[] strings = new String[25];
    int stringIndex = 0;
    String packed = "\342\012\214\322\346v\272\314\357X\253\273t1\013\242\245\266\253\206>\004\300\001\013\236\273f\331\337\331\027D\374\247\265\002/\222\002\225\207\031\275\334\265y\015\011\313}u\220\235\311@\026H?\304\031\277\315\355V\220]8\0133\271\323\231i\321\301E&\207\356\003\222\353n()\324!\331H\274\036t\007\214n\211O\323\203\373\272\006\214\014\255\0308\017\221,\365u5>\341\237\364|\314n\373\253\235\244\004\213l\277\227\01743\366\354\244\211\\cm\373d\023\304u{.(a\001oLj\236\256\027\327l\342\017\276\213V\273\263\254\272\251\316\270\325\201w\367\036uS\3512\365\311\354\330\377}\035~\315\245\243\262\351|\001\324\015.V\264\304e\357\303\204\364>K\253\367%\036\031c\303:\014f\311\312\2010\217\212q\331\254^\240u#\016'aLm2oo\353\205\"2\261Z\354A3\002u\216#v\006n \233pR[Kx\345\006<'\205\247lz\216\3038\312\251 \240[\346J\257O\177\225,\333\357 \241\235\263\334I\253\002\257:\274\237\302\365Y\374M\033\320?\212\371\023\305\250\021\375\013\252\343\226\263\254";
    int packedLength = "\342\012\214\322\346v\272\314\357X\253\273t1\013\242\245\266\253\206>\004\300\001\013\236\273f\331\337\331\027D\374\247\265\002/\222\002\225\207\031\275\334\265y\015\011\313}u\220\235\311@\026H?\304\031\277\315\355V\220]8\0133\271\323\231i\321\301E&\207\356\003\222\353n()\324!\331H\274\036t\007\214n\211O\323\203\373\272\006\214\014\255\0308\017\221,\365u5>\341\237\364|\314n\373\253\235\244\004\213l\277\227\01743\366\354\244\211\\cm\373d\023\304u{.(a\001oLj\236\256\027\327l\342\017\276\213V\273\263\254\272\251\316\270\325\201w\367\036uS\3512\365\311\354\330\377}\035~\315\245\243\262\351|\001\324\015.V\264\304e\357\303\204\364>K\253\367%\036\031c\303:\014f\311\312\2010\217\212q\331\254^\240u#\016'aLm2oo\353\205\"2\261Z\354A3\002u\216#v\006n \233pR[Kx\345\006<'\205\247lz\216\3038\312\251 \240[\346J\257O\177\225,\333\357 \241\235\263\334I\253\002\257:\274\237\302\365Y\374M\033\320?\212\371\023\305\250\021\375\013\252\343\226\263\254".length();
    // The first chunk has an implicit length of 24; each later chunk is preceded by a char that
    // holds its length.
    char chunkLength = '\u0018';
    // Starting at -1 lets the position++ at the top of the loop land on index 0 for the first
    // chunk and step past the length char for each later chunk.
    int position = -1;
    // A per-block key that is combined with the position-based mask; the second block switches it
    // to 20.
    int xorKey = 9;
    boolean secondBlock = false;

    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over a chunk's char positions and restarts at 0 for every
        // chunk. Example: with xorKey 9, index 9 gives 9 % 7 = 2 and mask 109, so that char is
        // xored with 9 ^ 109 = 100.
        switch (index % 7) {
          case 0:
            mask = 5;
            break;
          case 1:
            mask = 102;
            break;
          case 2:
            mask = 109;
            break;
          case 3:
            mask = 39;
            break;
          case 4:
            mask = 31;
            break;
          case 5:
            mask = 111;
            break;
          default:
            mask = 72;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal entries share one String instance.
      strings[stringIndex++] = new String(chars).intern();

      // Advances past the chunk just read. If the new position is still inside the block, the char
      // there is the next chunk's length, and position++ on the next pass skips it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // When the first block runs out, the second block is swapped in with a new length and key;
      // when the second block runs out, the loop ends.
      if (secondBlock) {
        break;
      }
      packed = "=^\363\271U%\230\325\345\356\316\366\313\354\010kU\037\201\361\002O\001=\001=\001=\001=\001=\001=\001=";
      packedLength = "=^\363\271U%\230\325\345\356\316\366\313\354\010kU\037\201\361\002O\001=\001=\001=\001=\001=\001=\001=".length();
      // The second block's first chunk has an implicit length of 22.
      chunkLength = '\u0016';
      position = -1;
      xorKey = 20;
      secondBlock = true;
    }

    // Both arrays are assigned before the LOG line because decodeString reads both; reversing the
    // order would fail on a null array.
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[25];
    // The three arguments reduce to a slot index, a key and the truncated seed; decodeString uses
    // them to pick an entry and unmask it.
    LOG = Logger.getInstance(decodeString(1106624010 + 18003, 1106624010 + (char) -22129, (int) seed));
  }

  /**
   * Passes the provider and its config to the parent and derives clientId from the build date. It
   * then calls a static method found through ReflectionBridge with arguments built from a Settings
   * value. Both final fields are set inside the try, and the catch always rethrows, so a failure
   * never yields a usable instance.
   */
  public TicketClient(@NotNull BuildInfoProvider polls, AbstractPluginNotifier ticketInfo) {
    super(polls, polls.getConfig(), ticketInfo);
    try {
      long seed = 132112563755710L;
      // seed2, seed3 and seed4 are all derived from seed by xor, so changing seed changes every
      // value passed below.
      long seed2 = seed ^ 0x1a6a762cbcf7L;
      long seed3 = seed ^ 0x5f106eb6cd4eL;
      long seed4 = seed ^ 0x7a56f32bf03fL;
      this.clientId = DateUtils.formatDate(seed2, polls.getBuildDate());
      this.ticketStore = polls.getTicketStore();
      // The Settings value is cast to String; a value of another type raises ClassCastException,
      // which is rethrown through sneakyThrow.
      Object[] callArgs = ReflectionBridge.args((String) Settings.getInstance(seed3).getValue(seed4));
      Method method = ReflectionBridge.method(-2676265535162728777L, seed);

      // invoke wraps anything the called method throws in InvocationTargetException; unwrapping it
      // lets callers see the original exception instead of the reflective wrapper.
      try {
        method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Rethrows the throwable unchanged, including checked exceptions that the constructor does
      // not declare.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected String getSourceName() {
    try {
      long seed = 58413020998921L;
      long seed2 = seed ^ 0x6598181968bbL;
      // The split takes the top byte, then bits 24 to 55 as an int, then the low 24 bits. Example:
      // 0x0102030405060708 splits into 0x01, 0x02030405 and 0x060708.
      Object[] callArgs = ReflectionBridge.args((byte) ((int) (seed2 >>> 56)), (int) (seed2 << 8 >>> 32), (int) (seed2 << 40 >>> 40));
      Method method = ReflectionBridge.method(-1338420083966276009L, seed);

      try {
        return (String) method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Prefers the current ticket's id and falls back to the failed ticket kept in ticketStore;
   * returns null when neither yields a non-empty id.
   */
  public String getTicketId() {
    String obtainedTicketId = ticketToken(this.getCurrentTicket());
    return obtainedTicketId != null ? obtainedTicketId : ticketToken(this.ticketStore.getFailure());
  }

  /**
   * Maps a null response, a null id and an empty id all to null, so callers need only one null
   * check.
   */
  private static String ticketToken(Asset resp) {
    String obtainedTicketId = resp != null ? resp.getTicketId() : null;
    return obtainedTicketId == null ? null : (obtainedTicketId.isEmpty() ? null : obtainedTicketId);
  }

  @Override
  public void refresh() {
    // The xor yields the value handed to isSuspended below.
    long seed = 0x1fdbae191f02L ^ 0x46458c5acb1L;
    Asset failure = this.ticketStore.getFailure();
    if (failure != null) {
      String ticket = failure.getTicketId();
      if (ticket != null && !ticket.isEmpty()) {
        try {
          Asset resp = !this.manager.isSuspended(seed) ? this.acquireTicket(ticket) : failure;
          this.setTicket((Entry) resp);
        } catch (ActionException e) {
          this.setTicket((Entry) failure);
        }
      }
    }
  }

  @Override
  public void release() {
    Asset ticket = this.getCurrentTicket();
    String ticketId = null;
    String ticketToken = null;
    // With no current ticket both values stay null; releaseTicket then returns false without
    // sending a request, and no connection is closed.
    if (ticket != null) {
      ticketId = ticket.getTicketId();
      ticketToken = ticket.getTicketToken();
    }

    this.releaseTicket(ticketId, ticketToken);
    this.clearState();
    this.setTicket((Entry) null);
    if (ticketId != null) {
      this.manager.getConnections().close(ticketId);
    }

  }

  @Override
  public void setCallback(Entry callback) throws ErrorWrapper {
    this.ticketStore.report(callback);
  }

  @Override
  @NotNull
  protected ProlongResult prolongTicket(Asset ticket) {
    long seed1 = 22897210896946L;
    long seed2 = seed1 ^ 0x64060a5205c3L;
    // These three values come from seed2 by the same byte, int and 24-bit split used in
    // getSourceName; they are passed to the static createdAt getter.
    int int1 = (int) (seed2 >>> 56);
    int modulus = (int) (seed2 << 8 >>> 32);
    int multiplier = (int) (seed2 << 40 >>> 40);
    long offset = seed1 ^ 0x45cbb5a56b7aL;
    String ticketId = ticket.getTicketId();

    try {
      // This call is inside the try, so any exception from the server check ends as DISCONNECTED,
      // or as VERIFICATION_FAILED if it is a Q.
      this.checkServer(ticketId);
      if (!ticket.isProlongable()) {
        // No request is sent for a ticket that reports it cannot be prolonged.
        return ProlongResult.REFUSED;
      }

      // execute receives the ticket id, a lambda that builds and sends the request from an id and
      // a credential, and successChecker as the test applied to the response.
      ProlongTicketResponse result = (ProlongTicketResponse) this.manager.getConnections().execute(ticketId, (id, credential) -> {
        long seed312 = 113967308886849L;
        // The request carries the id, the ticket's token, a value derived from seed312, the host
        // info and the credential, in that order; the resolved static method must accept exactly
        // this sequence.
        Object[] requestArgs = ReflectionBridge.args(id, ticket.getTicketToken(), seed312 ^ 0xb28f5b9c0cL, getHostInfo(), credential);
        Method request = ReflectionBridge.method(5991774710222274810L, seed312);
        try {
          return (ProlongTicketResponse) request.invoke(null, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, successChecker());

      Object[] codeArgs = ReflectionBridge.noArgs();
      Method codeGetter = ReflectionBridge.method(3604448350714042137L, seed1);
      ResponseCode code;
      try {
        code = (ResponseCode) codeGetter.invoke(result, codeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The code is compared by reference with the constant read from this static field, and any
      // other code is treated as a refusal.
      if (code != (ResponseCode) ReflectionBridge.field(3604515661328689938L, seed1).get(null)) {
        return ProlongResult.REFUSED;
      }

      Object[] expiresArgs = ReflectionBridge.noArgs();
      Method expiresGetter = ReflectionBridge.method(3607056625553794625L, seed1);
      String expiresAt;
      try {
        expiresAt = (String) expiresGetter.invoke(result, expiresArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // createdAt comes from a static method that takes the whole response plus the three split
      // seed values, not from a getter on the response.
      Object[] createdArgs = ReflectionBridge.args(result, (byte) int1, modulus, multiplier);
      Method createdGetter = ReflectionBridge.method(3607166041068124259L, seed1);
      String createdAt;
      try {
        createdAt = (String) createdGetter.invoke(null, createdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null expiry becomes an empty string, so the verifier never receives null for it.
      String expiresValue = expiresAt != null ? expiresAt : "";
      // The verifier receives createdAt, offset, expiresValue and a one-element array. It signals
      // failure by throwing: a Q reaches the VERIFICATION_FAILED catch, and anything else reaches
      // the DISCONNECTED catch.
      Object[] verifyArgs = ReflectionBridge.args(createdAt, offset, expiresValue, new com.jetbrains.x.x.d[]{com.jetbrains.x.x.d.x_2});
      Method verifier = ReflectionBridge.method(3607294734516143467L, seed1);
      try {
        verifier.invoke(null, verifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] headerArgs = ReflectionBridge.noArgs();
      Method headerGetter = ReflectionBridge.method(3625807580933556329L, seed1);
      String header;
      try {
        header = (String) headerGetter.invoke(result, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The header is stored only after verification, so a response that fails verification never
      // changes the ticket.
      ticket.setHeader(header);
      return ProlongResult.OK;
    } catch (com.jetbrains.crypto.Q invalid) {
      return ProlongResult.VERIFICATION_FAILED;
    } catch (Throwable error) {
      // The log line joins fixed table strings with the ticket token, the id and the exception
      // class name, and adds the exception message only when there is one.
      StringBuilder message = new StringBuilder();
      message.append(decodeString(740283360 - (char) -28613, 740283360 - (char) -24506, (int) seed1)).append(ticket.getTicketToken())
          .append(decodeString(740283360 - (char) -28612, -740283360 - -25741, (int) seed1)).append(ticketId)
          .append(decodeString(740283360 - (char) -28615, 740283360 - (char) -27836, (int) seed1));
      message.append(error.getClass().getName());
      String customMessage = error.getMessage();
      if (customMessage != null) {
        message.append(decodeString(740283360 - (char) -28614, -740283360 - -26414, (int) seed1)).append(customMessage);
      }

      LOG.info(message.toString());
      // Every failure other than verification ends here, from the server check to a failing
      // getter.
      return ProlongResult.DISCONNECTED;
    }
  }

  @Override
  protected boolean releaseTicket(String ticketId, String ticketToken) {
    long seed1 = 94896637384039L;
    long seed2 = seed1 ^ 0x456551b52962L;
    if (ticketId != null && ticketToken != null && !ticketToken.isEmpty()) {
      try {
        // The key is requested from the connections under the ticket id, and the call waits up to
        // 1000 ms for it.
        Object[] requestArgs = ReflectionBridge.args(ticketId, ticketToken, seed2, getHostInfo(),
            (String) this.manager.getConnections().requestKey(ticketId).get(1000L, TimeUnit.MILLISECONDS));
        Method request = ReflectionBridge.method(-7708822694782773689L, seed1);
        ReleaseTicketResponse result;
        try {
          result = (ReleaseTicketResponse) request.invoke(null, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] codeArgs = ReflectionBridge.noArgs();
        Method codeGetter = ReflectionBridge.method(-7687415657334427572L, seed1);
        ResponseCode code;
        try {
          code = (ResponseCode) codeGetter.invoke(result, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return code == (ResponseCode) ReflectionBridge.field(-7687489015094211513L, seed1).get(null);
      } catch (Throwable error) {
        LOG.info(decodeString(-665049180 - -(char) -17072, -665049180 - -(char) -22166, (int) seed1) + ticketToken
                 + decodeString(-665049180 - -(char) -17071, -665049180 - -23931, (int) seed1) + ticketId
                 + decodeString(-665049180 - -(char) -17073, 665049180 - (char) -23487, (int) seed1) + error.getMessage());
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Asks the server whether the ticket id is active and returns true only for the expected
   * response code. A com.jetbrains.crypto.Q or an IOException, including one from the server
   * check, yields false. Any other throwable is rethrown unchanged by the outer catch.
   */
  public boolean hasActiveTicket(String ticketId) {
    try {
      long seed1 = 86177711454485L;
      long seed2 = seed1 ^ 0x4ea01449eda0L;

      try {
        this.checkServer(ticketId);
        // The argument order differs from releaseTicket: here the seed-derived value comes first,
        // ahead of the id.
        Object[] requestArgs = ReflectionBridge.args(seed2, ticketId, getHostInfo(),
            (String) this.manager.getConnections().requestKey(ticketId).get(1000L, TimeUnit.MILLISECONDS));
        Method request = ReflectionBridge.method(-471016147166970475L, seed1);
        Object result;
        try {
          result = request.invoke(null, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] codeArgs = ReflectionBridge.noArgs();
        Method codeGetter = ReflectionBridge.method(-494612976264651714L, seed1);
        ResponseCode code;
        try {
          code = (ResponseCode) codeGetter.invoke(result, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return code == (ResponseCode) ReflectionBridge.field(-494668809787154379L, seed1).get(null);
      } catch (com.jetbrains.crypto.Q | IOException e) {
        return false;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @NotNull
  protected Asset obtainTicket(String ticketId) throws TicketDeniedException, TicketConflictException, TicketException, KeyedLicense {
    try {
      long seed1 = 10169092819940L;
      long seed2 = seed1 ^ 0x79ea8b677c15L;
      int int1 = (int) (seed2 >>> 56);
      int modulus = (int) (seed2 << 8 >>> 32);
      int multiplier = (int) (seed2 << 40 >>> 40);
      // offset1 is passed to the verifier; offset2 is used only to format the error text for
      // com.jetbrains.crypto.D.
      long offset1 = seed1 ^ 0x5827349012acL;
      long offset2 = seed1 ^ 0x6af0c8bddbb0L;

      try {
        this.checkServer(ticketId);
        ObtainTicketResponse result = (ObtainTicketResponse) this.manager.getConnections().execute(ticketId, (id, credential) -> {
          long seed312 = 39090621981480L;
          // The request sends the id, a seed-derived value, the host info, the product info,
          // clientId, false and the credential, in that order.
          Object[] requestArgs = ReflectionBridge.args(id, seed312 ^ 0x7da29eb7abaeL, getHostInfo(), this.getProductInfo(), this.clientId, false, credential);
          Method request = ReflectionBridge.method(2543981865751418099L, seed312);
          try {
            return (ObtainTicketResponse) request.invoke(null, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }, successChecker());

        Object[] codeArgs = ReflectionBridge.noArgs();
        Method codeGetter = ReflectionBridge.method(5463868282311864015L, seed1);
        ResponseCode code;
        try {
          code = (ResponseCode) codeGetter.invoke(result, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only the constant from this field leads to a ticket. The branch verifies the signed data
        // before it reads the header, expiry, product and info.
        if (code == (ResponseCode) ReflectionBridge.field(5463941713286484676L, seed1).get(null)) {
          Object[] tokenArgs = ReflectionBridge.noArgs();
          Method tokenGetter = ReflectionBridge.method(5465341414507224983L, seed1);
          String token;
          try {
            token = (String) tokenGetter.invoke(result, tokenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] signedArgs = ReflectionBridge.args(result, (byte) int1, modulus, multiplier);
          Method signedGetter = ReflectionBridge.method(5465443103337005493L, seed1);
          String signedData;
          try {
            signedData = (String) signedGetter.invoke(null, signedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null token is replaced by an empty string before verification.
          String tokenValue = token != null ? token : "";
          Object[] verifyArgs = ReflectionBridge.args(signedData, offset1, tokenValue, new com.jetbrains.x.x.d[]{com.jetbrains.x.x.d.x_2});
          Method verifier = ReflectionBridge.method(5465596016139812029L, seed1);
          try {
            verifier.invoke(null, verifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] headerArgs = ReflectionBridge.noArgs();
          Method headerGetter = ReflectionBridge.method(5440356963800418251L, seed1);
          String header;
          try {
            header = (String) headerGetter.invoke(result, headerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] expiresArgs = ReflectionBridge.noArgs();
          Method expiresGetter = ReflectionBridge.method(5440471489206837897L, seed1);
          long expiresAt;
          try {
            // The getter's result is unboxed into a long, so a null return fails here and ends in
            // the general Throwable catch as a TicketException.
            expiresAt = (Long) expiresGetter.invoke(result, expiresArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] productArgs = ReflectionBridge.noArgs();
          Method productGetter = ReflectionBridge.method(5442434279454011839L, seed1);
          String product;
          try {
            product = (String) productGetter.invoke(result, productArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] infoArgs = ReflectionBridge.noArgs();
          Method infoGetter = ReflectionBridge.method(5440537792066072283L, seed1);
          Map info;
          try {
            info = (Map) infoGetter.invoke(result, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // newAsset gets the requested id, not an id from the response, together with the
          // verified header, expiry, product and info map.
          return this.newAsset(ticketId, header, expiresAt, product, info);
        }

        // The code is read again with the same getter before the check for the conflict constant.
        Object[] conflictCodeArgs = ReflectionBridge.noArgs();
        Method conflictCodeGetter = ReflectionBridge.method(5463868282311864015L, seed1);
        try {
          code = (ResponseCode) conflictCodeGetter.invoke(result, conflictCodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (code == (ResponseCode) ReflectionBridge.field(5467138378936027027L, seed1).get(null)) {
          Object[] tokenArgs = ReflectionBridge.noArgs();
          Method tokenGetter = ReflectionBridge.method(5440577387375407207L, seed1);
          String token;
          try {
            token = (String) tokenGetter.invoke(result, tokenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] userArgs = ReflectionBridge.noArgs();
          Method userGetter = ReflectionBridge.method(5440675020349637695L, seed1);
          String conflictUser;
          try {
            conflictUser = (String) userGetter.invoke(result, userArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] hostArgs = ReflectionBridge.noArgs();
          Method hostGetter = ReflectionBridge.method(5440733831380539724L, seed1);
          String conflictHost;
          try {
            conflictHost = (String) hostGetter.invoke(result, hostArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // A conflict response that lacks the token, user or host falls through to the denial
          // below instead of a conflict.
          if (token != null && conflictUser != null && conflictHost != null) {
            Object[] messageArgs = ReflectionBridge.noArgs();
            Method messageGetter = ReflectionBridge.method(5466285962277056142L, seed1);
            String message;
            try {
              message = (String) messageGetter.invoke(result, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Because it is thrown inside the try, this exception is caught by the
            // TicketConflictException handler below, which consults the connections before the
            // caller sees anything.
            throw new TicketConflictException(message, token, conflictHost, conflictUser);
          }
        }

        Object[] messageArgs = ReflectionBridge.noArgs();
        Method messageGetter = ReflectionBridge.method(5466285962277056142L, seed1);
        String message;
        try {
          message = (String) messageGetter.invoke(result, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Also reached when the conflict code matched but one of the conflict fields was null.
        throw new TicketDeniedException(message);
      } catch (TicketDeniedException denied) {
        // Rethrows a fresh exception that keeps only the message, so the caller gets neither the
        // cause nor the original stack trace.
        throw new TicketDeniedException(denied.getMessage());
      } catch (TicketConflictException conflict) {
        // checkConflict receives the conflicting id, user and host with ConsentSource.FLS. If it
        // has completed with an error message, that message becomes a TicketException. Otherwise a
        // resolved id, whether or not the check is done, yields a new conflict exception carrying
        // that id, and no resolved id yields a TicketException. Example: server token A and
        // resolved id B give a conflict exception with B and the original host and user.
        TicketFuture check = this.manager.getConnections().checkConflict(ticketId, conflict.getConflictId(), conflict.getConflictUser(), conflict.getConflictHost(), ConsentSource.FLS);
        String token;
        if (check.isDone()) {
          token = check.get().getErrorMessage();
          if (token != null) {
            throw new TicketException(token);
          }

          token = check.getResolvedId();
        } else {
          token = check.getResolvedId();
        }

        if (token != null) {
          throw new TicketConflictException(conflict.getMessage(), token, conflict.getConflictHost(), conflict.getConflictUser());
        } else {
          throw new TicketException(conflict.getMessage());
        }
      } catch (NotificationRequest request) {
        throw new TicketException(request.getMessage());
      } catch (com.jetbrains.crypto.D unavailable) {
        // For com.jetbrains.crypto.D the message depends on the manager's error handler. With no
        // handler, or with no description from it, a fixed text is used; otherwise the description
        // is formatted with offset2 and placed between fixed texts.
        ErrorHandler error = this.manager.getErrorHandler();
        decodeString(-1389735210 - 6241, 1389735210 - 279, (int) seed1);
        String errorCode = error != null ? error.describe(source.getId(), source instanceof EmbeddedSource) : null;
        String errorMessage;
        if (errorCode == null) {
          errorMessage = decodeString(-1389735210 - 6242, 1389735210 + 18564, (int) seed1);
        } else {
          String message = Messages.Formatter.format(offset2, errorCode + decodeString(-1389735210 - 6235, -1389735210 - 16227, (int) seed1),
                        decodeString(-1389735210 - 6236, -1389735210 - -10452, (int) seed1));
          errorMessage = decodeString(-1389735210 - 6237, -1389735210 - -11514, (int) seed1) + message
                         + decodeString(-1389735210 - 6238, -1389735210 - -290, (int) seed1);
        }

        throw new TicketException(errorMessage);
      } catch (com.jetbrains.crypto.Q invalid) {
        // Turns com.jetbrains.crypto.Q into KeyedLicense and keeps the message when there is one.
        String message = invalid.getMessage();
        KeyedLicense error;
        if (message != null) {
          error = new KeyedLicense(message);
        } else {
          error = new KeyedLicense();
        }
        throw error;
      } catch (IOException ioError) {
        String message;
        String detail;
        // For UnknownHostException a fixed prefix goes before its message, and other IO errors use
        // their message as it is. The thrown TicketException names the ticket id and the exception
        // class, and keeps the IOException as its cause.
        if (ioError instanceof UnknownHostException) {
          detail = ioError.getMessage();
          message = decodeString(-1389735210 - 6231, -1389735210 - -4310, (int) seed1) + detail;
        } else {
          message = ioError.getMessage();
        }

        throw (TicketException) (new TicketException(decodeString(-1389735210 - 6232, 1389735210 - 3392, (int) seed1) + ticketId
                                                    + decodeString(-1389735210 - 6233, -1389735210 - 13220, (int) seed1) + message, ioError.getClass().getName())
            .initCause(ioError));
      } catch (Throwable failure) {
        // The last resort for every other throwable: the TicketException carries the id, the
        // message and the class name but, unlike the IO case, no cause.
        String message = failure.getMessage();
        throw new TicketException(decodeString(-1389735210 - 6234, -1389735210 - 4606, (int) seed1) + ticketId
                                  + decodeString(-1389735210 - 6246, 1389735210 + 15726, (int) seed1) + message, failure.getClass().getName());
      }
    } catch (Throwable t) {
      // Exceptions thrown by the handlers above are not caught by their sibling catches; they
      // arrive here and leave unchanged through sneakyThrow, whether declared or not.
      throw sneakyThrow(t);
    }
  }

  // True when a response is present, its code differs from the checked one and all three values are set.
  private static <R extends AbstractFloatingResponse> BiFunction<R, Throwable, Boolean> successChecker() {
    // The error argument is ignored and only the response is inspected; reflective failures are
    // rethrown through sneakyThrow instead of being returned as false.
    return (resp, error) -> {
      try {
        long seed3 = 26382906331789L;
        // A missing response counts as a failure before any getter runs.
        if (resp == null) {
          return false;
        }

        Object[] codeArgs = ReflectionBridge.noArgs();
        Method codeGetter = ReflectionBridge.method(-7873821019288356954L, seed3);
        ResponseCode code;
        try {
          code = (ResponseCode) codeGetter.invoke(resp, codeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A response whose code equals this constant is rejected even when all its fields are set.
        if (code == (ResponseCode) ReflectionBridge.field(-7873755835127985235L, seed3).get(null)) {
          return false;
        }

        // value is reused for the three getters; a null from any of them ends the check at once,
        // so the later getters are not called.
        String value;
        Object[] firstArgs = ReflectionBridge.noArgs();
        Method firstGetter = ReflectionBridge.method(-7860524557241652978L, seed3);
        try {
          value = (String) firstGetter.invoke(resp, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (value == null) {
          return false;
        }

        Object[] secondArgs = ReflectionBridge.noArgs();
        Method secondGetter = ReflectionBridge.method(-7860971731733652138L, seed3);
        try {
          value = (String) secondGetter.invoke(resp, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (value == null) {
          return false;
        }

        Object[] thirdArgs = ReflectionBridge.noArgs();
        Method thirdGetter = ReflectionBridge.method(-7860962407268761563L, seed3);
        try {
          value = (String) thirdGetter.invoke(resp, thirdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return value != null;
      } catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  // Decodes one string table entry on first use and caches it.
  private static String decodeString(int index, int key, int seed) {
    // slot combines index, seed and a fixed constant and keeps the low 16 bits; it must land in 0
    // to 24 for the 25-entry tables, or the array access throws.
    int slot = index ^ seed ^ 0x7197;
    slot &= 65535;
    // Once a slot is cached, later calls return that string whatever key they pass, so the key of
    // the first call decides the cached text.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from a 256-case table, and 255
      // falls to the default of 44. The entry must be non-empty, because chars[0] is read
      // unconditionally.
      switch (chars[0] & 255) {
      case 0:
        shift = 97;
        break;
      case 1:
        shift = 253;
        break;
      case 2:
        shift = 22;
        break;
      case 3:
        shift = 54;
        break;
      case 4:
        shift = 65;
        break;
      case 5:
        shift = 36;
        break;
      case 6:
        shift = 60;
        break;
      case 7:
        shift = 39;
        break;
      case 8:
        shift = 244;
        break;
      case 9:
        shift = 140;
        break;
      case 10:
        shift = 127;
        break;
      case 11:
        shift = 94;
        break;
      case 12:
        shift = 133;
        break;
      case 13:
        shift = 239;
        break;
      case 14:
        shift = 58;
        break;
      case 15:
        shift = 248;
        break;
      case 16:
        shift = 196;
        break;
      case 17:
        shift = 162;
        break;
      case 18:
        shift = 189;
        break;
      case 19:
        shift = 66;
        break;
      case 20:
        shift = 252;
        break;
      case 21:
        shift = 111;
        break;
      case 22:
        shift = 174;
        break;
      case 23:
        shift = 213;
        break;
      case 24:
        shift = 110;
        break;
      case 25:
        shift = 197;
        break;
      case 26:
        shift = 30;
        break;
      case 27:
        shift = 79;
        break;
      case 28:
        shift = 166;
        break;
      case 29:
        shift = 88;
        break;
      case 30:
        shift = 205;
        break;
      case 31:
        shift = 11;
        break;
      case 32:
        shift = 25;
        break;
      case 33:
        shift = 26;
        break;
      case 34:
        shift = 209;
        break;
      case 35:
        shift = 149;
        break;
      case 36:
        shift = 210;
        break;
      case 37:
        shift = 231;
        break;
      case 38:
        shift = 218;
        break;
      case 39:
        shift = 220;
        break;
      case 40:
        shift = 17;
        break;
      case 41:
        shift = 136;
        break;
      case 42:
        shift = 116;
        break;
      case 43:
        shift = 222;
        break;
      case 44:
        shift = 172;
        break;
      case 45:
        shift = 37;
        break;
      case 46:
        shift = 161;
        break;
      case 47:
        shift = 13;
        break;
      case 48:
        shift = 21;
        break;
      case 49:
        shift = 1;
        break;
      case 50:
        shift = 232;
        break;
      case 51:
        shift = 109;
        break;
      case 52:
        shift = 108;
        break;
      case 53:
        shift = 134;
        break;
      case 54:
        shift = 193;
        break;
      case 55:
        shift = 187;
        break;
      case 56:
        shift = 2;
        break;
      case 57:
        shift = 132;
        break;
      case 58:
        shift = 139;
        break;
      case 59:
        shift = 157;
        break;
      case 60:
        shift = 125;
        break;
      case 61:
        shift = 45;
        break;
      case 62:
        shift = 182;
        break;
      case 63:
        shift = 89;
        break;
      case 64:
        shift = 191;
        break;
      case 65:
        shift = 178;
        break;
      case 66:
        shift = 93;
        break;
      case 67:
        shift = 15;
        break;
      case 68:
        shift = 112;
        break;
      case 69:
        shift = 113;
        break;
      case 70:
        shift = 59;
        break;
      case 71:
        shift = 29;
        break;
      case 72:
        shift = 158;
        break;
      case 73:
        shift = 246;
        break;
      case 74:
        shift = 163;
        break;
      case 75:
        shift = 8;
        break;
      case 76:
        shift = 242;
        break;
      case 77:
        shift = 131;
        break;
      case 78:
        shift = 215;
        break;
      case 79:
        shift = 33;
        break;
      case 80:
        shift = 151;
        break;
      case 81:
        shift = 76;
        break;
      case 82:
        shift = 122;
        break;
      case 83:
        shift = 99;
        break;
      case 84:
        shift = 225;
        break;
      case 85:
        shift = 56;
        break;
      case 86:
        shift = 208;
        break;
      case 87:
        shift = 211;
        break;
      case 88:
        shift = 63;
        break;
      case 89:
        shift = 49;
        break;
      case 90:
        shift = 67;
        break;
      case 91:
        shift = 24;
        break;
      case 92:
        shift = 34;
        break;
      case 93:
        shift = 121;
        break;
      case 94:
        shift = 229;
        break;
      case 95:
        shift = 105;
        break;
      case 96:
        shift = 83;
        break;
      case 97:
        shift = 180;
        break;
      case 98:
        shift = 194;
        break;
      case 99:
        shift = 198;
        break;
      case 100:
        shift = 0;
        break;
      case 101:
        shift = 137;
        break;
      case 102:
        shift = 74;
        break;
      case 103:
        shift = 104;
        break;
      case 104:
        shift = 123;
        break;
      case 105:
        shift = 249;
        break;
      case 106:
        shift = 167;
        break;
      case 107:
        shift = 55;
        break;
      case 108:
        shift = 170;
        break;
      case 109:
        shift = 202;
        break;
      case 110:
        shift = 47;
        break;
      case 111:
        shift = 12;
        break;
      case 112:
        shift = 84;
        break;
      case 113:
        shift = 9;
        break;
      case 114:
        shift = 254;
        break;
      case 115:
        shift = 153;
        break;
      case 116:
        shift = 16;
        break;
      case 117:
        shift = 35;
        break;
      case 118:
        shift = 164;
        break;
      case 119:
        shift = 115;
        break;
      case 120:
        shift = 6;
        break;
      case 121:
        shift = 147;
        break;
      case 122:
        shift = 3;
        break;
      case 123:
        shift = 98;
        break;
      case 124:
        shift = 86;
        break;
      case 125:
        shift = 72;
        break;
      case 126:
        shift = 235;
        break;
      case 127:
        shift = 78;
        break;
      case 128:
        shift = 144;
        break;
      case 129:
        shift = 192;
        break;
      case 130:
        shift = 207;
        break;
      case 131:
        shift = 92;
        break;
      case 132:
        shift = 233;
        break;
      case 133:
        shift = 124;
        break;
      case 134:
        shift = 175;
        break;
      case 135:
        shift = 243;
        break;
      case 136:
        shift = 48;
        break;
      case 137:
        shift = 42;
        break;
      case 138:
        shift = 155;
        break;
      case 139:
        shift = 216;
        break;
      case 140:
        shift = 85;
        break;
      case 141:
        shift = 171;
        break;
      case 142:
        shift = 32;
        break;
      case 143:
        shift = 204;
        break;
      case 144:
        shift = 69;
        break;
      case 145:
        shift = 221;
        break;
      case 146:
        shift = 237;
        break;
      case 147:
        shift = 195;
        break;
      case 148:
        shift = 106;
        break;
      case 149:
        shift = 173;
        break;
      case 150:
        shift = 190;
        break;
      case 151:
        shift = 5;
        break;
      case 152:
        shift = 68;
        break;
      case 153:
        shift = 217;
        break;
      case 154:
        shift = 27;
        break;
      case 155:
        shift = 148;
        break;
      case 156:
        shift = 50;
        break;
      case 157:
        shift = 183;
        break;
      case 158:
        shift = 255;
        break;
      case 159:
        shift = 102;
        break;
      case 160:
        shift = 159;
        break;
      case 161:
        shift = 126;
        break;
      case 162:
        shift = 160;
        break;
      case 163:
        shift = 129;
        break;
      case 164:
        shift = 240;
        break;
      case 165:
        shift = 214;
        break;
      case 166:
        shift = 142;
        break;
      case 167:
        shift = 100;
        break;
      case 168:
        shift = 95;
        break;
      case 169:
        shift = 146;
        break;
      case 170:
        shift = 168;
        break;
      case 171:
        shift = 250;
        break;
      case 172:
        shift = 77;
        break;
      case 173:
        shift = 117;
        break;
      case 174:
        shift = 152;
        break;
      case 175:
        shift = 40;
        break;
      case 176:
        shift = 81;
        break;
      case 177:
        shift = 114;
        break;
      case 178:
        shift = 53;
        break;
      case 179:
        shift = 177;
        break;
      case 180:
        shift = 71;
        break;
      case 181:
        shift = 230;
        break;
      case 182:
        shift = 28;
        break;
      case 183:
        shift = 61;
        break;
      case 184:
        shift = 150;
        break;
      case 185:
        shift = 169;
        break;
      case 186:
        shift = 103;
        break;
      case 187:
        shift = 101;
        break;
      case 188:
        shift = 201;
        break;
      case 189:
        shift = 212;
        break;
      case 190:
        shift = 206;
        break;
      case 191:
        shift = 141;
        break;
      case 192:
        shift = 130;
        break;
      case 193:
        shift = 46;
        break;
      case 194:
        shift = 70;
        break;
      case 195:
        shift = 176;
        break;
      case 196:
        shift = 154;
        break;
      case 197:
        shift = 120;
        break;
      case 198:
        shift = 165;
        break;
      case 199:
        shift = 57;
        break;
      case 200:
        shift = 156;
        break;
      case 201:
        shift = 188;
        break;
      case 202:
        shift = 7;
        break;
      case 203:
        shift = 18;
        break;
      case 204:
        shift = 226;
        break;
      case 205:
        shift = 179;
        break;
      case 206:
        shift = 119;
        break;
      case 207:
        shift = 145;
        break;
      case 208:
        shift = 43;
        break;
      case 209:
        shift = 107;
        break;
      case 210:
        shift = 186;
        break;
      case 211:
        shift = 20;
        break;
      case 212:
        shift = 52;
        break;
      case 213:
        shift = 19;
        break;
      case 214:
        shift = 184;
        break;
      case 215:
        shift = 62;
        break;
      case 216:
        shift = 38;
        break;
      case 217:
        shift = 87;
        break;
      case 218:
        shift = 23;
        break;
      case 219:
        shift = 10;
        break;
      case 220:
        shift = 75;
        break;
      case 221:
        shift = 219;
        break;
      case 222:
        shift = 238;
        break;
      case 223:
        shift = 227;
        break;
      case 224:
        shift = 80;
        break;
      case 225:
        shift = 181;
        break;
      case 226:
        shift = 245;
        break;
      case 227:
        shift = 14;
        break;
      case 228:
        shift = 4;
        break;
      case 229:
        shift = 128;
        break;
      case 230:
        shift = 228;
        break;
      case 231:
        shift = 247;
        break;
      case 232:
        shift = 223;
        break;
      case 233:
        shift = 73;
        break;
      case 234:
        shift = 41;
        break;
      case 235:
        shift = 135;
        break;
      case 236:
        shift = 185;
        break;
      case 237:
        shift = 203;
        break;
      case 238:
        shift = 234;
        break;
      case 239:
        shift = 96;
        break;
      case 240:
        shift = 251;
        break;
      case 241:
        shift = 143;
        break;
      case 242:
        shift = 224;
        break;
      case 243:
        shift = 241;
        break;
      case 244:
        shift = 90;
        break;
      case 245:
        shift = 91;
        break;
      case 246:
        shift = 64;
        break;
      case 247:
        shift = 118;
        break;
      case 248:
        shift = 51;
        break;
      case 249:
        shift = 236;
        break;
      case 250:
        shift = 200;
        break;
      case 251:
        shift = 138;
        break;
      case 252:
        shift = 82;
        break;
      case 253:
        shift = 31;
        break;
      case 254:
        shift = 199;
        break;
      default:
        shift = 44;
      }

      // The low byte of key ^ seed starts the key for even positions, and its second byte starts
      // the key for odd positions. Each is reduced by shift and wrapped into 0 to 255. Example: a
      // low byte of 10 with shift 97 gives 10 - 97 = -87, then -87 + 256 = 169.
      int mixed = key ^ seed;
      int evenKey = (mixed & 255) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // After each char, that position's key rotates right by 3 within 8 bits and is xored with
      // the char just unmasked, so each output char depends on the earlier ones at the same
      // parity. Example: key 169 rotates to 53, and xoring it with an unmasked 65 gives 116 as the
      // next key.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      DECODED_STRINGS[slot] = new String(chars).intern();
    }

    return DECODED_STRINGS[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so no check happens and the original throwable propagates as
    // it is. The RuntimeException return type lets callers write throw sneakyThrow(t), which tells
    // the compiler that the path ends there.
    throw (T) thrown;
  }
}
