/*
 * An IOException that carries an HTTP status code. Every constructor funnels into the
 * three-argument one, which appends the code to the message; the message-only form records
 * UNKNOWN, which is -1.
 */
package codec.options;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class HttpException extends IOException {
  public static final int UNKNOWN = -1;

  private static final long serialVersionUID = 1;
  private final int statusCode;

  public HttpException(int statusCode) {
    this("Http request failed", statusCode);
  }

  public int getStatusCode() {
    return statusCode;
  }

  @Deprecated
  public HttpException(String message) {
    this(message, UNKNOWN);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, null /*cause*/);
  }

  public HttpException(String message, int statusCode, @Nullable Throwable cause) {
    super(message + ", status code: " + statusCode, cause);

    this.statusCode = statusCode;
  }
}
