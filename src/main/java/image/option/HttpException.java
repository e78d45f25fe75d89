/*
 * IOException subtype that carries the HTTP status of a failed request; every constructor funnels
 * into the three-argument one, using UNKNOWN (-1) when no status is given.
 */
package image.option;

import androidx.annotation.Nullable;

import java.io.IOException;

/** An {@link IOException} that carries the status code of a failed HTTP request. */
public final class HttpException extends IOException {
  public static final int UNKNOWN = -1;

  private static final long serialVersionUID = 1L;

  private final int statusCode;

  /**
   * The message is built from the code, e.g. 404 gives "Http request failed with status code:
   * 404".
   */
  public HttpException(int statusCode) {
    this("Http request failed with status code: " + statusCode, statusCode);
  }

  public int getStatusCode(){
    return statusCode;
  }

  public HttpException(String message) {
    this(message, UNKNOWN);
  }

  public HttpException(String message, int statusCode) {
    this(message, statusCode, /*cause=*/ null);
  }

  public HttpException(String message, int statusCode, @Nullable Throwable cause) {
    super(message, cause);
    this.statusCode = statusCode;
  }
}
